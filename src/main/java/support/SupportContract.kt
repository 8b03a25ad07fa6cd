package support

import app.base2.BaseView

/** What a screen asks of its SupportPresenter; ActivityModule binds SupportPresenter to it. */
interface SupportContract<V> : BaseView<V>
