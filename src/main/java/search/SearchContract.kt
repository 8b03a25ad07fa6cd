package search

import app.base2.BaseView

/** What a screen asks of its SearchPresenter; ActivityModule binds SearchPresenter to it. */
interface SearchContract<V : SearchView> : BaseView<V>
