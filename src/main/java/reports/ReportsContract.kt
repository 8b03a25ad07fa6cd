package reports

import app.base2.BaseView

/** What a screen asks of its ReportsPresenter; ActivityModule binds ReportsPresenter to it. */
interface ReportsContract<V : ReportsView> : BaseView<V>
