package conversations

import app.base2.BaseView

/** What a screen asks of its ConversationsPresenter; ActivityModule binds ConversationsPresenter to it. */
interface ConversationsContract<V : ConversationsView> : BaseView<V>
