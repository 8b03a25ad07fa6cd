/*
 * Asks the system whether the app holds a permission right now, true only when ContextCompat
 * reports PERMISSION_GRANTED.
 */
package permission

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/** Whether the app holds a permission now. */
object PermissionChecker {
    @JvmStatic
    fun isGranted(context: Context, permission: Permission): Boolean =
        ContextCompat.checkSelfPermission(context, permission.toString()) == PackageManager.PERMISSION_GRANTED
}
