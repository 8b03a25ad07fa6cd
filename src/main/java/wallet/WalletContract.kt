package wallet

import app.base2.BaseView

/** What a screen asks of its WalletPresenter; ActivityModule binds WalletPresenter to it. */
interface WalletContract<V : WalletView> : BaseView<V>
