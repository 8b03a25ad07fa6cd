package cart

import app.base2.ScreenView

/** The screen that CartPresenter reports to. */
interface CartView : ScreenView
