package contacts

import app.base2.ScreenView

/** The screen that ContactsPresenter reports to. */
interface ContactsView : ScreenView
