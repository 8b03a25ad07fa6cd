package homework

import app.base2.ScreenView

/** The screen that HomeworkPresenter reports to. */
interface HomeworkView : ScreenView
