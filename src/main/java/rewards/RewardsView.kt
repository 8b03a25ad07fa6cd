package rewards

import app.base2.ScreenView

/** The screen that RewardsPresenter reports to. */
interface RewardsView : ScreenView
