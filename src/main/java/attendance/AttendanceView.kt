package attendance

import app.base2.ScreenView

/** The screen that AttendancePresenter reports to. */
interface AttendanceView : ScreenView
