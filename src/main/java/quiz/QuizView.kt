package quiz

import app.base2.ScreenView

/** The screen that QuizPresenter reports to. */
interface QuizView : ScreenView
