package plans

import app.base2.ScreenView

/** The screen that PlansPresenter reports to. */
interface PlansView : ScreenView
