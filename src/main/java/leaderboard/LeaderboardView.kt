package leaderboard

import app.base2.ScreenView

/** The screen that LeaderboardPresenter reports to. */
interface LeaderboardView : ScreenView
