package messages

import app.base2.ScreenView

/** The screen that MessagesPresenter reports to. */
interface MessagesView : ScreenView
