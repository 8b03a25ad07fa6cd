package receipt

import app.base2.ScreenView

/** The screen that ReceiptPresenter reports to. */
interface ReceiptView : ScreenView
