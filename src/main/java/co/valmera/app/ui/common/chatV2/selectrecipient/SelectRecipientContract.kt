package co.valmera.app.ui.common.chatV2.selectrecipient

import app.base2.BaseView
import selectrecipient.SelectRecipientView

/** What a screen asks of its SelectRecipientPresenter; ActivityModule binds SelectRecipientPresenter to it. */
interface SelectRecipientContract<V : SelectRecipientView> : BaseView<V>
