package testresult

import app.base2.BaseView

/** What a screen asks of its TestResultPresenter; ActivityModule binds TestResultPresenter to it. */
interface TestResultContract<V : TestResultView> : BaseView<V>
