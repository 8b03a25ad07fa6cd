package studentprofile

import app.base2.ScreenView

/** The screen that StudentProfilePresenter reports to. */
interface StudentProfileView : ScreenView
