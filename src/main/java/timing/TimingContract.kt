package timing

import app.base2.BaseView

/** What a screen asks of its TimingPresenter; ActivityModule binds TimingPresenter to it. */
interface TimingContract<V : TimingView> : BaseView<V>
