package sb

import android.view.View
import app.base2.PermissionFragment
import app.di.AppComponent
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import com.google.gson.Gson

/**
 * A tab of a user's profile: its arguments carry whose profile it is (metaData) and the tab
 * (as JSON); the screen builds its views in onViewCreated(View) and loads once (dataLoaded).
 */
abstract class BaseFragment : PermissionFragment() {

    object ArgKeys {
        const val metaDataKey = "metaData"
        const val tabKey = "tab"
    }

    val metaData: MetaData? get() = arguments?.getParcelable(ArgKeys.metaDataKey)

    val tab: Tab? get() = arguments?.getString(ArgKeys.tabKey)?.let { Gson().fromJson(it, Tab::class.java) }

    var dataLoaded = false

    @Suppress("DEPRECATION")
    val isVisibleToUser: Boolean get() = userVisibleHint

    val component: AppComponent get() = buildComponent()

    abstract fun onViewCreated(view: View)

    override fun setupViews(view: View) = onViewCreated(view)
}
