package earnings

import app.base2.BaseView

/** What a screen asks of its EarningsPresenter; ActivityModule binds EarningsPresenter to it. */
interface EarningsContract<V : EarningsView> : BaseView<V>
