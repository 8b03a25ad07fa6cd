package reminder

import app.base2.ScreenView

/** The screen that ReminderPresenter reports to. */
interface ReminderView : ScreenView
