/*
 * One Gson with default settings, built once and shared by every caller.
 */
package util

import com.google.gson.Gson

object GsonUtil {
    private val gson = Gson()

    @JvmStatic
    fun getDefaultGson(): Gson = gson
}
