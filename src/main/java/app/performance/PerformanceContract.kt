package app.performance

import app.base2.BaseView

/** What a screen asks of its PerformancePresenter; ActivityModule binds PerformancePresenter to it. */
interface PerformanceContract<V : PerformanceView> : BaseView<V>
