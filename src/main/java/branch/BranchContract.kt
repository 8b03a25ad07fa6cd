package branch

import app.base2.BaseView

/** What a screen asks of its BranchPresenter; ActivityModule binds BranchPresenter to it. */
interface BranchContract<V : BranchView> : BaseView<V>
