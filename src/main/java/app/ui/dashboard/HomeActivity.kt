package app.ui.dashboard

import android.app.AlertDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.base2.Status
import app.util.DeeplinkNavigator
import app.util.ViewUtils
import co.thanos.kftpn.databinding.ActivityHomeBinding
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.ui.base.BaseView2
import config.ConfigStore
import hx.a_2
import io.reactivex.disposables.CompositeDisposable

/**
 * The home screen: runs HomeScreensViewModel (user and organisation details, the server's bottom
 * tabs, the home cards and the update check) and shows the organisation, the signed-in user and the
 * tabs; a tab opens its screen through the deeplink router. The home cards are fetched here and
 * drawn by the card adapters (app/cards/ui, app/wellenia) once they are in the build.
 */
class HomeActivity : AppCompatActivity() {

    lateinit var viewModel: HomeScreensViewModel

    private lateinit var binding: ActivityHomeBinding

    private var tabs: List<BottomTabsResponse.BottomTab> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val app = application as ValmeraApplication
        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeScreensViewModel(
                app.dataManager, CompositeDisposable(), app.schedulerProvider,
                BaseView2(this@HomeActivity, app.dataManager, app.schedulerProvider, a_2()), app
            ) as T
        })[HomeScreensViewModel::class.java]

        viewModel.orgDetailsData.observe(this) {
            if (it.status == Status.SUCCESS) title = it.data?.orgDetailsData?.organizationDetails?.name
        }
        viewModel.getUserDetails().observe(this) {
            if (it.status == Status.SUCCESS) supportActionBar?.subtitle = it.data?.user?.name
        }
        viewModel.getTab().observe(this) {
            if (it.status == Status.SUCCESS) showTabs(it.data?.data?.tabs.orEmpty())
        }
        viewModel.forceUpdate.observe(this) { event ->
            val update = event.getContentIfNotHandled() ?: return@observe
            if (ViewUtils.isTrue(update.isForceUpdate)) AlertDialog.Builder(this)
                .setMessage(update.message)
                .setCancelable(false)
                .show()
        }

        viewModel.fetchUserDetails()
        viewModel.fetchOrgDetails()
        viewModel.fetchBottomTabs()
        viewModel.fetchWelleNia()
        viewModel.checkForceUpdate(ConfigStore.getOrgCode(), packageManager.getPackageInfo(packageName, 0).versionName)
    }

    /** One bottom tab per server tab, in its order; choosing one opens its deeplink. */
    private fun showTabs(tabs: List<BottomTabsResponse.BottomTab>) {
        this.tabs = tabs
        val menu = binding.bottomNavigation.menu
        menu.clear()
        tabs.forEachIndexed { index, tab -> menu.add(0, index + 1, index, tab.name) }
        binding.bottomNavigation.setOnNavigationItemSelectedListener { item ->
            tabs.getOrNull(item.itemId - 1)?.deeplink?.let { DeeplinkNavigator.openDeeplink(this, it) }
            false
        }
    }
}
