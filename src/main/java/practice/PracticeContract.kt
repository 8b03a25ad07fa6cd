package practice

import app.base2.BaseView

/** What a screen asks of its PracticePresenter; ActivityModule binds PracticePresenter to it. */
interface PracticeContract<V : PracticeView> : BaseView<V>
