package answers

import app.base2.ScreenView

/** The screen that AnswersPresenter reports to. */
interface AnswersView : ScreenView
