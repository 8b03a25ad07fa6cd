package renlerel

import app.base2.ScreenView

/** The screen that RenleRelPresenter reports to. */
interface RenleRelView : ScreenView
