/*
 * Ends the current call through the system TelecomManager, which is fetched once at construction.
 */
package app.telecom

import android.annotation.TargetApi
import android.content.Context
import android.telecom.TelecomManager

@TargetApi(28)
class TelecomCallEnder(context: Context) : CallEnder {
    val telecomManager: TelecomManager = context.getSystemService(Context.TELECOM_SERVICE) as TelecomManager

    override fun endCall(): Boolean =
            try {
                telecomManager.endCall()
            } catch (ignored: Exception) {
                false
            }
}
