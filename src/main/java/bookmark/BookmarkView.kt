package bookmark

import app.base2.ScreenView

/** The screen that BookmarkPresenter reports to. */
interface BookmarkView : ScreenView
