package invoice

import app.base2.ScreenView

/** The screen that InvoicePresenter reports to. */
interface InvoiceView : ScreenView
