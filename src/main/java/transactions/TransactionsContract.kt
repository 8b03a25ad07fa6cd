package transactions

import app.base2.BaseView

/** What a screen asks of its TransactionsPresenter; ActivityModule binds TransactionsPresenter to it. */
interface TransactionsContract<V : TransactionsView> : BaseView<V>
