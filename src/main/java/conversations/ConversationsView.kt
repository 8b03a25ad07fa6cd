package conversations

import app.base2.ScreenView

/** The screen that ConversationsPresenter reports to. */
interface ConversationsView : ScreenView
