package plans

import app.base2.BaseView

/** What a screen asks of its PlansPresenter; ActivityModule binds PlansPresenter to it. */
interface PlansContract<V : PlansView> : BaseView<V>
