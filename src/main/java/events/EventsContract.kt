package events

import app.base2.BaseView

/** What a screen asks of its EventsPresenter; ActivityModule binds EventsPresenter to it. */
interface EventsContract<V : EventsView> : BaseView<V>
