package payment

import app.base2.ScreenView
import co.valmera.app.data.model.renleRel.LiveStreamResponseModel
import co.valmera.app.data.model.sms.SmsDetailsModel

/**
 * The SMS and live-class recharge screen: the current details of each, and a recharge that went
 * through.
 */
interface PaymentView : ScreenView {
    fun showSmsData(smsDetailsData: SmsDetailsModel.SmsDetailsData?)

    fun showLiveData(liveStreamResponse: LiveStreamResponseModel)

    fun showSmsRechargeSuccess()

    fun showLiveRechargeSuccess()
}
