package parentprofile

import app.base2.ScreenView

/** The screen that ParentProfilePresenter reports to. */
interface ParentProfileView : ScreenView
