package instructor

import app.base2.BaseView

/** What a screen asks of its InstructorPresenter; ActivityModule binds InstructorPresenter to it. */
interface InstructorContract<V : InstructorView> : BaseView<V>
