package tags

import app.base2.BaseView

/** What a screen asks of its TagsPresenter; ActivityModule binds TagsPresenter to it. */
interface TagsContract<V : TagsView> : BaseView<V>
