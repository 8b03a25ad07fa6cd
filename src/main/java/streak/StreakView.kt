package streak

import app.base2.ScreenView

/** The screen that StreakPresenter reports to. */
interface StreakView : ScreenView
