package schedule

import app.base2.BaseView

/** What a screen asks of its SchedulePresenter; ActivityModule binds SchedulePresenter to it. */
interface ScheduleContract<V : ScheduleView> : BaseView<V>
