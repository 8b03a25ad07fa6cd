package app.batch

import app.base2.BaseView

/** What a screen asks of its BatchOverviewPresenter; ActivityModule binds BatchOverviewPresenter to it. */
interface BatchOverviewContract<V : BatchOverviewView> : BaseView<V>
