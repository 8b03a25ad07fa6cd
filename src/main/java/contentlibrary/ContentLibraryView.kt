package contentlibrary

import app.base2.ScreenView

/** The screen that ContentLibraryPresenter reports to. */
interface ContentLibraryView : ScreenView
