package chatoptions

import app.base2.ScreenView

/** The screen that ChatOptionsPresenter reports to. */
interface ChatOptionsView : ScreenView
