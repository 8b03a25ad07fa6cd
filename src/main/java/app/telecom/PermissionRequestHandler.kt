package app.telecom

/**
 * What PermissionFragment asks for: the permissions to request, and where the user's answer goes.
 */
interface PermissionRequestHandler {
    fun permissionsToRequest(): List<String>

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray)
}
