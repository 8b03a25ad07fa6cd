/*
 * Defers a permission request until the fragment resumes, issues it once, and passes the result to
 * the handler, which must be set before any result arrives.
 */
package app.telecom

import android.os.Bundle
import androidx.fragment.app.Fragment

class PermissionFragment : Fragment() {

    private lateinit var requestPermissionHandler: PermissionRequestHandler

    var pendingPermissions: Array<String>? = null

    fun setRequestPermissionHandler(requestPermissionHandler: PermissionRequestHandler) {
        this.requestPermissionHandler = requestPermissionHandler
        // Snapshots the handler's permissions now; onResume sends them.
        pendingPermissions = requestPermissionHandler.permissionsToRequest().toTypedArray()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance and its pending state across configuration changes.
        retainInstance = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        requestPermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)
        pendingPermissions = null
    }

    override fun onResume() {
        super.onResume()
        // Issue the pending request once, after the fragment is resumed
        pendingPermissions?.apply {
            requestPermissions(this, 200)
        }
        // Clearing here stops later resumes from asking again.
        pendingPermissions = null
    }
}
