package guardians

import app.base2.BaseView

/** What a screen asks of its GuardiansPresenter; ActivityModule binds GuardiansPresenter to it. */
interface GuardiansContract<V : GuardiansView> : BaseView<V>
