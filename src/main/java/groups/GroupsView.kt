package groups

import app.base2.ScreenView

/** The screen that GroupsPresenter reports to. */
interface GroupsView : ScreenView
