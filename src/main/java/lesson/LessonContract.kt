package lesson

import app.base2.BaseView

/** What a screen asks of its LessonPresenter; ActivityModule binds LessonPresenter to it. */
interface LessonContract<V : LessonView> : BaseView<V>
