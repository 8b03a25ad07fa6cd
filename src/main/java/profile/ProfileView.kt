package profile

import app.base2.ScreenView

/** The screen that ProfilePresenter reports to. */
interface ProfileView : ScreenView
