package questions

import app.base2.BaseView

/** What a screen asks of its QuestionsPresenter; ActivityModule binds QuestionsPresenter to it. */
interface QuestionsContract<V : QuestionsView> : BaseView<V>
