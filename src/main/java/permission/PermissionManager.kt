package permission

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment

/**
 * Asks the system for permissions on behalf of a fragment and hands the answer to the callback
 * given with the request. The fragment passes its onRequestPermissionsResult to handleResult.
 */
class PermissionManager private constructor() {

    /**
     * The answer to one request: granted, refused (denied), not granted whether refused or left
     * unanswered (pending), and every permission that was asked for (permissionList).
     */
    fun interface ResultCallback {
        fun onResult(
            granted: ArrayList<Permission>, denied: ArrayList<Permission>,
            pending: ArrayList<Permission>, permissionList: ArrayList<Permission>
        )
    }

    class Request internal constructor(private val permissions: Array<out Permission>) {
        private var callback: ResultCallback? = null

        fun onResult(callback: ResultCallback): Request {
            this.callback = callback
            return this
        }

        /** Shows the system's permission prompt; the answer comes back through handleResult. */
        fun ask(fragment: Fragment) {
            val requestCode = nextRequestCode
            nextRequestCode = nextRequestCode % 0xffff + 1
            requests[requestCode] = this
            @Suppress("DEPRECATION")
            fragment.requestPermissions(permissions.map { it.toString() }.toTypedArray(), requestCode)
        }

        internal fun deliver(permissionNames: Array<out String>, grantResults: IntArray) {
            val granted = ArrayList<Permission>()
            val denied = ArrayList<Permission>()
            val pending = ArrayList<Permission>()
            // A request the system cancelled comes back with no results: nothing granted, all pending.
            permissions.forEach { permission ->
                val index = permissionNames.indexOf(permission.toString())
                when {
                    index in grantResults.indices && grantResults[index] == PackageManager.PERMISSION_GRANTED -> granted.add(permission)
                    index in grantResults.indices -> { denied.add(permission); pending.add(permission) }
                    else -> pending.add(permission)
                }
            }
            callback?.onResult(granted, denied, pending, ArrayList(permissions.asList()))
        }
    }

    fun request(vararg permissions: Permission): Request = Request(permissions)

    companion object {
        private val instance = PermissionManager()
        private val requests = HashMap<Int, Request>()
        private var nextRequestCode = 1

        @JvmStatic
        fun getInstance(): PermissionManager = instance

        /** Results of requests not made through this manager are left alone. */
        @JvmStatic
        fun handleResult(fragment: Fragment, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            requests.remove(requestCode)?.deliver(permissions, grantResults)
        }
    }
}
