package base

import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import app.base2.PermissionFragment
import app.di.AppComponent
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import com.google.gson.Gson

/**
 * A tab of a user's profile: reads the profile's user (metaData) and the tab (as JSON) from its
 * arguments, and remembers whether its data has been loaded.
 */
abstract class BaseFragment : PermissionFragment() {

    object ARG_KEYS {
        fun metaDataKey() = "PARAM_META_DATA"
        fun tabKey() = "PARAM_TAB"
    }

    private var dataLoaded = false

    val activityComponent: AppComponent get() = buildComponent()

    val metaData: MetaData? get() = arguments?.getParcelable(ARG_KEYS.metaDataKey())

    val tab: Tab? get() = arguments?.getString(ARG_KEYS.tabKey())?.let { Gson().fromJson(it, Tab::class.java) }

    /** Whether the tab is the one the user sees (a pager's other pages are not). */
    @Suppress("DEPRECATION")
    val isUserVisible: Boolean get() = userVisibleHint

    abstract fun onViewCreated(view: View)

    override fun setupViews(view: View) = onViewCreated(view)

    override fun isDataLoaded(): Boolean = dataLoaded

    fun setDataLoaded(loaded: Boolean) {
        dataLoaded = loaded
    }

    fun showErrorMessage(message: String?) = showToast(message)

    fun showError(message: Int) = showToast(getString(message))

    fun showMessage(message: Int) = showToast(getString(message))

    fun hasPermission(permission: String): Boolean =
        ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED

    fun askPermissions(requestCode: Int, vararg permissions: String) = requestPermissions(permissions, requestCode)
}
