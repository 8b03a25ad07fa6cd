package media

import app.base2.BaseView

/** What a screen asks of its MediaPresenter; ActivityModule binds MediaPresenter to it. */
interface MediaContract<V> : BaseView<V>
