package permissions

import app.base2.BaseView

/** What a screen asks of its PermissionsPresenter; ActivityModule binds PermissionsPresenter to it. */
interface PermissionsContract<V : PermissionsView> : BaseView<V>
