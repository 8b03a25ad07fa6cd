package sessions

import app.base2.ScreenView

/** The screen that SessionsPresenter reports to. */
interface SessionsView : ScreenView
