package homework

import app.base2.BaseView

/** What a screen asks of its HomeworkPresenter; ActivityModule binds HomeworkPresenter to it. */
interface HomeworkContract<V : HomeworkView> : BaseView<V>
