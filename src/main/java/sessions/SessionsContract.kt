package sessions

import app.base2.BaseView

/** What a screen asks of its SessionsPresenter; ActivityModule binds SessionsPresenter to it. */
interface SessionsContract<V : SessionsView> : BaseView<V>
