package subscription

import app.base2.BaseView

/** What a screen asks of its SubscriptionPresenter; ActivityModule binds SubscriptionPresenter to it. */
interface SubscriptionContract<V : SubscriptionView> : BaseView<V>
