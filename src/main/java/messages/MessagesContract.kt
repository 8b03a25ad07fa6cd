package messages

import app.base2.BaseView

/** What a screen asks of its MessagesPresenter; ActivityModule binds MessagesPresenter to it. */
interface MessagesContract<V : MessagesView> : BaseView<V>
