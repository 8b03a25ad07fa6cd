package invoice

import app.base2.BaseView

/** What a screen asks of its InvoicePresenter; ActivityModule binds InvoicePresenter to it. */
interface InvoiceContract<V : InvoiceView> : BaseView<V>
