package reports

import app.base2.ScreenView

/** The screen that ReportsPresenter reports to. */
interface ReportsView : ScreenView
