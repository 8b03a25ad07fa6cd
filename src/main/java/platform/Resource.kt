package platform

import android.os.Build

/** What the device's Android version means for storage and media permissions. */
object Resource {
    /** Android 11 and later: the write storage permission is no longer granted, reading stands for it. */
    fun usesScopedStorage(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R

    /** Android 13 and later: reading storage is asked as images, video and audio. */
    fun usesMediaPermissions(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
}
