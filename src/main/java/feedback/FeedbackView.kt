package feedback

import app.base2.ScreenView

/** The screen that FeedbackPresenter reports to. */
interface FeedbackView : ScreenView
