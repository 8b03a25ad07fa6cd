package search

import app.base2.ScreenView

/** The screen that SearchPresenter reports to. */
interface SearchView : ScreenView
