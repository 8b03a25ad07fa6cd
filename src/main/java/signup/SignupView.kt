package signup

import app.base2.ScreenView

/** The screen that SignupPresenter reports to. */
interface SignupView : ScreenView
