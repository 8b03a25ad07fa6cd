package cart

import app.base2.BaseView

/** What a screen asks of its CartPresenter; ActivityModule binds CartPresenter to it. */
interface CartContract<V : CartView> : BaseView<V>
