package app.inject.paged

import app.base2.ScreenView

/** The screen that PagedPresenter reports to. */
interface PagedView : ScreenView
