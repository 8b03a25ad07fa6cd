package timing

import app.base2.ScreenView

/** The screen that TimingPresenter reports to. */
interface TimingView : ScreenView
