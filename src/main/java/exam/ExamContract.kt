package exam

import app.base2.BaseView

/** What a screen asks of its ExamPresenter; ActivityModule binds ExamPresenter to it. */
interface ExamContract<V : ExamView> : BaseView<V>
