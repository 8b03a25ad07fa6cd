package receipt

import app.base2.BaseView

/** What a screen asks of its ReceiptPresenter; ActivityModule binds ReceiptPresenter to it. */
interface ReceiptContract<V : ReceiptView> : BaseView<V>
