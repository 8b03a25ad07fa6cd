package recording

import app.base2.ScreenView

/** The screen that RecordingPresenter reports to. */
interface RecordingView : ScreenView
