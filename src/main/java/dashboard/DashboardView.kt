package dashboard

import app.base2.ScreenView

/** The screen that DashboardPresenter reports to. */
interface DashboardView : ScreenView
