package tickets

import app.base2.BaseView

/** What a screen asks of its TicketsPresenter; ActivityModule binds TicketsPresenter to it. */
interface TicketsContract<V : TicketsView> : BaseView<V>
