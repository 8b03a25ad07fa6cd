package poll

import app.base2.BaseView

/** What a screen asks of its PollPresenter; ActivityModule binds PollPresenter to it. */
interface PollContract<V : PollView> : BaseView<V>
