package admission

import app.base2.ScreenView

/** The screen that AdmissionPresenter reports to. */
interface AdmissionView : ScreenView
