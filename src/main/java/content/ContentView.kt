package content

import app.base2.ScreenView

/** The screen that ContentPresenter reports to. */
interface ContentView : ScreenView
