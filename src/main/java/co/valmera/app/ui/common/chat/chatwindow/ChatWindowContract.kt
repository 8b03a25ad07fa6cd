package co.valmera.app.ui.common.chat.chatwindow

import app.base2.BaseView

/** What a screen asks of its ChatWindowPresenter; ActivityModule binds ChatWindowPresenter to it. */
interface ChatWindowContract<V : ChatWindowView> : BaseView<V>
