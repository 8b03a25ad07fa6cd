package videoplayer

import app.base2.BaseView

/** What a screen asks of its VideoPlayerPresenter; ActivityModule binds VideoPlayerPresenter to it. */
interface VideoPlayerContract<V : VideoPlayerView> : BaseView<V>
