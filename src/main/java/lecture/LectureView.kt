package lecture

import app.base2.ScreenView

/** The screen that LecturePresenter reports to. */
interface LectureView : ScreenView
