package app.util

import permission.Permission

/**
 * What a screen asks permissions for, with its own request code; the base fragment answers it
 * through handlePermissionAction(PermissionUseCase) with whether every permission was granted.
 */
sealed class PermissionUseCase(val requestCode: Int, val permissions: Array<Permission>) {
    var granted: Boolean = false

    fun isGranted(): Boolean = granted

    class Camera(requestCode: Int, permissions: Array<Permission>) : PermissionUseCase(requestCode, permissions)

    class Storage(requestCode: Int, permissions: Array<Permission>) : PermissionUseCase(requestCode, permissions)

    class Microphone(requestCode: Int, permissions: Array<Permission>) : PermissionUseCase(requestCode, permissions)
}
