package content

import app.base2.BaseView

/** What a screen asks of its ContentPresenter; ActivityModule binds ContentPresenter to it. */
interface ContentContract<V : ContentView> : BaseView<V>
