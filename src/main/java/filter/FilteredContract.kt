package filter

import app.base2.BaseView
import app.inject.filtered.FilteredView

/** What a screen asks of its FilteredPresenter; ActivityModule binds FilteredPresenter to it. */
interface FilteredContract<V : FilteredView> : BaseView<V>
