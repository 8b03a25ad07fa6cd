/*
 * Reports whether the device's active network is connected.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /**
     * No active network gives null, which counts as not connected.
     */
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean =
        (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
}
