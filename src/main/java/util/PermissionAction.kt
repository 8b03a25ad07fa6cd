package util

import permission.Permission

/**
 * What a screen asked permissions for (by request code) and how the request ended. The kinds tell
 * the screens' handlers apart; a code with no kind of its own is a GenericAction.
 */
sealed class PermissionAction(val requestCode: Int, val permissions: ArrayList<Permission>) {
    var granted: ArrayList<Permission> = ArrayList()
    var denied: ArrayList<Permission> = ArrayList()
    var pending: ArrayList<Permission> = ArrayList()

    /** Some permission was refused for good ("don't ask again"): only the app's settings can grant it. */
    var hasMissing: Boolean = false
    var isAllGranted: Boolean = false

    fun shouldOpenSettings(): Boolean = hasMissing

    class CameraAction(requestCode: Int, permissions: ArrayList<Permission>) : PermissionAction(requestCode, permissions)

    class ContactAction(requestCode: Int, permissions: ArrayList<Permission>) : PermissionAction(requestCode, permissions)

    class StorageAction(requestCode: Int, permissions: ArrayList<Permission>) : PermissionAction(requestCode, permissions)

    class MediaAction(requestCode: Int, permissions: ArrayList<Permission>) : PermissionAction(requestCode, permissions)

    class GenericAction(requestCode: Int, permissions: ArrayList<Permission>) : PermissionAction(requestCode, permissions)
}
