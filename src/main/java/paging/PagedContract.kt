package paging

import app.base2.BaseView
import app.inject.paged.PagedView

/** What a screen asks of its PagedPresenter; ActivityModule binds PagedPresenter to it. */
interface PagedContract<V : PagedView> : BaseView<V>
