package bookmark

import app.base2.BaseView

/** What a screen asks of its BookmarkPresenter; ActivityModule binds BookmarkPresenter to it. */
interface BookmarkContract<V : BookmarkView> : BaseView<V>
