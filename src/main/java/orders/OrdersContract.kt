package orders

import app.base2.BaseView

/** What a screen asks of its OrdersPresenter; ActivityModule binds OrdersPresenter to it. */
interface OrdersContract<V : OrdersView> : BaseView<V>
