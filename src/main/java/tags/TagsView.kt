package tags

import app.base2.ScreenView

/** The screen that TagsPresenter reports to. */
interface TagsView : ScreenView
