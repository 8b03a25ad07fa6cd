package answers

import app.base2.BaseView

/** What a screen asks of its AnswersPresenter; ActivityModule binds AnswersPresenter to it. */
interface AnswersContract<V : AnswersView> : BaseView<V>
