package signup

import app.base2.BaseView

/** What a screen asks of its SignupPresenter; ActivityModule binds SignupPresenter to it. */
interface SignupContract<V : SignupView> : BaseView<V>
