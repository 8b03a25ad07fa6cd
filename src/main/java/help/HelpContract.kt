package help

import app.base2.BaseView

/** What a screen asks of its HelpPresenter; ActivityModule binds HelpPresenter to it. */
interface HelpContract<V> : BaseView<V>
