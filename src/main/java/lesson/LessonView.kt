package lesson

import app.base2.ScreenView

/** The screen that LessonPresenter reports to. */
interface LessonView : ScreenView
