package meeting

import app.base2.ScreenView

/** The screen that MeetingPresenter reports to. */
interface MeetingView : ScreenView
