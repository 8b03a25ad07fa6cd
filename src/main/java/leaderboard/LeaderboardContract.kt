package leaderboard

import app.base2.BaseView

/** What a screen asks of its LeaderboardPresenter; ActivityModule binds LeaderboardPresenter to it. */
interface LeaderboardContract<V : LeaderboardView> : BaseView<V>
