package subscription

import app.base2.ScreenView

/** The screen that SubscriptionPresenter reports to. */
interface SubscriptionView : ScreenView
