package co.valmera.app.ui.common.chat.chatwindow

import app.base2.ScreenView

/** The screen that ChatWindowPresenter reports to. */
interface ChatWindowView : ScreenView
