package instructor

import app.base2.ScreenView

/** The screen that InstructorPresenter reports to. */
interface InstructorView : ScreenView
