package calendar

import app.base2.ScreenView

/** The screen that CalendarPresenter reports to. */
interface CalendarView : ScreenView
