package studentdetails

import app.base2.ScreenView

/** The screen that StudentDetailsPresenter reports to. */
interface StudentDetailsView : ScreenView
