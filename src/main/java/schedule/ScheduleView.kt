package schedule

import app.base2.ScreenView

/** The screen that SchedulePresenter reports to. */
interface ScheduleView : ScreenView
