package app.util

import android.content.Context
import android.provider.Settings

/** Ids of this device, the install's Android id first. */
class DeviceInfo(context: Context) {
    val deviceId: List<String> =
        listOf(Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "")
}
