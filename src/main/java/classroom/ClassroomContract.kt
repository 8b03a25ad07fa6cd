package classroom

import app.base2.BaseView

/** What a screen asks of its ClassroomPresenter; ActivityModule binds ClassroomPresenter to it. */
interface ClassroomContract<V : ClassroomView> : BaseView<V>
