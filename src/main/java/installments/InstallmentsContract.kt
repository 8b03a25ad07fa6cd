package installments

import app.base2.BaseView

/** What a screen asks of its InstallmentsPresenter; ActivityModule binds InstallmentsPresenter to it. */
interface InstallmentsContract<V : InstallmentsView> : BaseView<V>
