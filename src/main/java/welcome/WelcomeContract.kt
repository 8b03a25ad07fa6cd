package welcome

import app.base2.BaseView

/** What a screen asks of its WelcomePresenter; ActivityModule binds WelcomePresenter to it. */
interface WelcomeContract<V> : BaseView<V>
