package earnings

import app.base2.ScreenView

/** The screen that EarningsPresenter reports to. */
interface EarningsView : ScreenView
