package grading

import app.base2.ScreenView

/** The screen that GradingPresenter reports to. */
interface GradingView : ScreenView
