package rewards

import app.base2.BaseView

/** What a screen asks of its RewardsPresenter; ActivityModule binds RewardsPresenter to it. */
interface RewardsContract<V : RewardsView> : BaseView<V>
