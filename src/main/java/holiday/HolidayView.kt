package holiday

import app.base2.ScreenView

/** The screen that HolidayPresenter reports to. */
interface HolidayView : ScreenView
