package organization

import app.base2.BaseView

/** What a screen asks of its OrganizationPresenter; ActivityModule binds OrganizationPresenter to it. */
interface OrganizationContract<V : OrganizationView> : BaseView<V>
