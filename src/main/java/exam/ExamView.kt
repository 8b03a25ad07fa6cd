package exam

import app.base2.ScreenView

/** The screen that ExamPresenter reports to. */
interface ExamView : ScreenView
