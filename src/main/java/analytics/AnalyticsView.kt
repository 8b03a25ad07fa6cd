package analytics

import app.base2.ScreenView

/** The screen that AnalyticsPresenter reports to. */
interface AnalyticsView : ScreenView
