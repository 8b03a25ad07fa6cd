package badges

import app.base2.ScreenView

/** The screen that BadgesPresenter reports to. */
interface BadgesView : ScreenView
