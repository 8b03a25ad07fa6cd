package practice

import app.base2.ScreenView

/** The screen that PracticePresenter reports to. */
interface PracticeView : ScreenView
