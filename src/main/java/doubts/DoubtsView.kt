package doubts

import app.base2.ScreenView

/** The screen that DoubtsPresenter reports to. */
interface DoubtsView : ScreenView
