package streak

import app.base2.BaseView

/** What a screen asks of its StreakPresenter; ActivityModule binds StreakPresenter to it. */
interface StreakContract<V : StreakView> : BaseView<V>
