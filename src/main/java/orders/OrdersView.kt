package orders

import app.base2.ScreenView

/** The screen that OrdersPresenter reports to. */
interface OrdersView : ScreenView
