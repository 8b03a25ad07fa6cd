package payouts

import app.base2.BaseView

/** What a screen asks of its PayoutsPresenter; ActivityModule binds PayoutsPresenter to it. */
interface PayoutsContract<V : PayoutsView> : BaseView<V>
