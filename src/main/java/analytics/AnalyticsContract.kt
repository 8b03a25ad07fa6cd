package analytics

import app.base2.BaseView

/** What a screen asks of its AnalyticsPresenter; ActivityModule binds AnalyticsPresenter to it. */
interface AnalyticsContract<V : AnalyticsView> : BaseView<V>
