package groups

import app.base2.BaseView

/** What a screen asks of its GroupsPresenter; ActivityModule binds GroupsPresenter to it. */
interface GroupsContract<V : GroupsView> : BaseView<V>
