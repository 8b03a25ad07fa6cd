package syllabus

import app.base2.BaseView

/** What a screen asks of its SyllabusPresenter; ActivityModule binds SyllabusPresenter to it. */
interface SyllabusContract<V : SyllabusView> : BaseView<V>
