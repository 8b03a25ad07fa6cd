package grading

import app.base2.BaseView

/** What a screen asks of its GradingPresenter; ActivityModule binds GradingPresenter to it. */
interface GradingContract<V : GradingView> : BaseView<V>
