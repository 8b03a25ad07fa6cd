package events

import app.base2.ScreenView

/** The screen that EventsPresenter reports to. */
interface EventsView : ScreenView
