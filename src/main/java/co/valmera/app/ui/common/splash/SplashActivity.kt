package co.valmera.app.ui.common.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import app.base2.Status
import app.ui.dashboard.HomeActivity
import co.thanos.kftpn.databinding.ActivitySplashBinding
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.BaseView2
import config.ConfigStore
import io.reactivex.disposables.CompositeDisposable
import providers.ControllerFactory
import providers.SplashViewModel
import stubs.signin.SignInActivity

/**
 * The launcher: runs SplashViewModel (the organisation's settings, then for a signed-in user the
 * bottom tabs and the reviewer flag) and goes on to the home screen, or to sign-in when nobody is
 * signed in.
 */
class SplashActivity : AppCompatActivity() {

    private lateinit var viewModel: SplashViewModel

    /** The view model reports to this screen (its BaseView2), so it lives and is cleared with it, not past a rotation. */
    private val screenViewModels = ViewModelStore()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivitySplashBinding.inflate(layoutInflater).root)
        val app = application as ValmeraApplication
        viewModel = ViewModelProvider(screenViewModels, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = ControllerFactory.newInstance(
                app.dataManager, CompositeDisposable(), app.schedulerProvider,
                BaseView2(this@SplashActivity, app.dataManager, app.schedulerProvider, CompositeDisposable()), app
            ) as T
        })[SplashViewModel::class.java]

        viewModel.observeOrgSettings.observe(this) {
            when {
                !viewModel.isLoggedIn() -> open(Intent(this, SignInActivity::class.java))
                // Signed in: the tabs are fetched even when the settings failed (the saved ones stay)
                else -> viewModel.fetchBottomTabs()
            }
        }
        viewModel.observeBottomTabs.observe(this) {
            // a session the server rejected has ended (signed out): the app starts over instead
            if (it.status != Status.LOADING && viewModel.isLoggedIn()) viewModel.getReviewer { open(Intent(this, HomeActivity::class.java)) }
        }
        viewModel.fetchOrgSettings(this, ConfigStore.getOrgId().toInt(), ConfigStore.getOrgCode())
    }

    override fun onDestroy() {
        screenViewModels.clear()
        super.onDestroy()
    }

    private fun open(intent: Intent) {
        startActivity(intent)
        finish()
    }
}
