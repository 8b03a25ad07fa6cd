package questions

import app.base2.ScreenView

/** The screen that QuestionsPresenter reports to. */
interface QuestionsView : ScreenView
