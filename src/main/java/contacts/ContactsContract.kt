package contacts

import app.base2.BaseView

/** What a screen asks of its ContactsPresenter; ActivityModule binds ContactsPresenter to it. */
interface ContactsContract<V : ContactsView> : BaseView<V>
