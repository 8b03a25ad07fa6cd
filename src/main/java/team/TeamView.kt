package team

import app.base2.ScreenView

/** The screen that TeamPresenter reports to. */
interface TeamView : ScreenView
