package wallet

import app.base2.ScreenView

/** The screen that WalletPresenter reports to. */
interface WalletView : ScreenView
