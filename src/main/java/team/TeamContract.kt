package team

import app.base2.BaseView

/** What a screen asks of its TeamPresenter; ActivityModule binds TeamPresenter to it. */
interface TeamContract<V : TeamView> : BaseView<V>
