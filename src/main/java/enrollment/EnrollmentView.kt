package enrollment

import app.base2.ScreenView

/** The screen that EnrollmentPresenter reports to. */
interface EnrollmentView : ScreenView
