package syllabus

import app.base2.ScreenView

/** The screen that SyllabusPresenter reports to. */
interface SyllabusView : ScreenView
