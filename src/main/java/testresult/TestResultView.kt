package testresult

import app.base2.ScreenView

/** The screen that TestResultPresenter reports to. */
interface TestResultView : ScreenView
