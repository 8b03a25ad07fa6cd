package dashboard

import app.base2.BaseView

/** What a screen asks of its DashboardPresenter; ActivityModule binds DashboardPresenter to it. */
interface DashboardContract<V : DashboardView> : BaseView<V>
