package app.performance

import app.base2.ScreenView

/** The screen that PerformancePresenter reports to. */
interface PerformanceView : ScreenView
