package selectrecipient

import app.base2.ScreenView

/** The screen that SelectRecipientPresenter reports to. */
interface SelectRecipientView : ScreenView
