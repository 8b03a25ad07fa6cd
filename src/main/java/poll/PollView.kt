package poll

import app.base2.ScreenView

/** The screen that PollPresenter reports to. */
interface PollView : ScreenView
