package tickets

import app.base2.ScreenView

/** The screen that TicketsPresenter reports to. */
interface TicketsView : ScreenView
