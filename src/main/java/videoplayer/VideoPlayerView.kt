package videoplayer

import app.base2.ScreenView

/** The screen that VideoPlayerPresenter reports to. */
interface VideoPlayerView : ScreenView
