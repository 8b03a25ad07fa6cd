package recording

import app.base2.BaseView

/** What a screen asks of its RecordingPresenter; ActivityModule binds RecordingPresenter to it. */
interface RecordingContract<V : RecordingView> : BaseView<V>
