package co.valmera.app.ui.base

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import app.api.delegate.ApiServiceWrapper
import co.thanos.kftpn.R
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject

/**
 * An activity that hosts PermissionFragments: the fragments hand it their messages and keyboard
 * requests. The screen events (a tab chosen, an item removed, an empty list ...) are hooks that
 * the host activity of each screen overrides.
 */
abstract class BaseHost : BaseActivity() {

    @Inject
    lateinit var dataManager: ApiServiceWrapper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivityComponent.inject(this)
    }

    fun getHostContext(): Context = this

    /** Whether the device is online, so that data can load. */
    @Suppress("DEPRECATION")
    open fun isDataLoaded(): Boolean =
        (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true

    open fun onError(message: String?) {
        showToast(message ?: getString(R.string.something_went_wrong))
    }

    fun showToast(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showSnackbar(message: String?) {
        Snackbar.make(findViewById(android.R.id.content), message ?: "", Snackbar.LENGTH_SHORT).show()
    }

    fun showKeyboard() {
        currentFocus?.let { (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(it, InputMethodManager.SHOW_IMPLICIT) }
    }

    fun hideKeyboard() {
        val view: View = currentFocus ?: window.decorView
        (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
    }

    open fun onFragmentAttached() {}

    open fun onSubmitSuccess() {}

    open fun setStatusMessage(text: String?, isActive: Boolean) {}

    open fun onStatusChanged(position: Int) {}

    open fun onItemRemoved(position: Int) {}

    open fun showEmptyList() {}

    open fun showEmptyState() {}

    open fun onTabSelected(position: Int) {}
}
