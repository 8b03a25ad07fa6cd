package payouts

import app.base2.ScreenView

/** The screen that PayoutsPresenter reports to. */
interface PayoutsView : ScreenView
