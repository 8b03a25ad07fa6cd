package discount

import app.base2.ScreenView

/** The screen that DiscountPresenter reports to. */
interface DiscountView : ScreenView
