package broadcast

import app.base2.ScreenView

/** The screen that BroadcastPresenter reports to. */
interface BroadcastView : ScreenView
