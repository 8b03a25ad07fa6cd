package broadcast

import app.base2.BaseView

/** What a screen asks of its BroadcastPresenter; ActivityModule binds BroadcastPresenter to it. */
interface BroadcastContract<V : BroadcastView> : BaseView<V>
