package installments

import app.base2.ScreenView

/** The screen that InstallmentsPresenter reports to. */
interface InstallmentsView : ScreenView
