package transactions

import app.base2.ScreenView

/** The screen that TransactionsPresenter reports to. */
interface TransactionsView : ScreenView
