package app.inject.filtered

import app.base2.ScreenView

/** The screen that FilteredPresenter reports to. */
interface FilteredView : ScreenView
