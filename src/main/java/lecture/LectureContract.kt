package lecture

import app.base2.BaseView

/** What a screen asks of its LecturePresenter; ActivityModule binds LecturePresenter to it. */
interface LectureContract<V : LectureView> : BaseView<V>
