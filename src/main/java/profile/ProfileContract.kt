package profile

import app.base2.BaseView

/** What a screen asks of its ProfilePresenter; ActivityModule binds ProfilePresenter to it. */
interface ProfileContract<V : ProfileView> : BaseView<V>
