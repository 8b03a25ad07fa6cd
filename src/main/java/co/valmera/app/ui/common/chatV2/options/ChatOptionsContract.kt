package co.valmera.app.ui.common.chatV2.options

import app.base2.BaseView
import chatoptions.ChatOptionsView

/** What a screen asks of its ChatOptionsPresenter; ActivityModule binds ChatOptionsPresenter to it. */
interface ChatOptionsContract<V : ChatOptionsView> : BaseView<V>
