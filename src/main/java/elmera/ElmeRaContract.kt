package elmera

import app.base2.BaseView

/** What a screen asks of its ElmeRaPresenter; ActivityModule binds ElmeRaPresenter to it. */
interface ElmeRaContract<V : ElmeRaView> : BaseView<V>
