package attendance

import app.base2.BaseView

/** What a screen asks of its AttendancePresenter; ActivityModule binds AttendancePresenter to it. */
interface AttendanceContract<V : AttendanceView> : BaseView<V>
