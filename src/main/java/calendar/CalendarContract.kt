package calendar

import app.base2.BaseView

/** What a screen asks of its CalendarPresenter; ActivityModule binds CalendarPresenter to it. */
interface CalendarContract<V : CalendarView> : BaseView<V>
