package quiz

import app.base2.BaseView

/** What a screen asks of its QuizPresenter; ActivityModule binds QuizPresenter to it. */
interface QuizContract<V : QuizView> : BaseView<V>
