package classroom

import app.base2.ScreenView

/** The screen that ClassroomPresenter reports to. */
interface ClassroomView : ScreenView
