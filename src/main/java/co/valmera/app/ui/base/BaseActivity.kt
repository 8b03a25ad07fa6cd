package co.valmera.app.ui.base

import android.app.ProgressDialog
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.base2.ViewModelFactory
import app.di.AppComponent
import app.di.AppComponentFactory
import app.injection.activity.ActivityModule
import app.util.ViewUtils
import co.valmera.app.ValmeraApplication
import javax.inject.Inject

/**
 * Base of the app's activities: builds the activity's component (the screens and sheets it hosts
 * inject from it) and shows a progress dialog while the screen works.
 */
abstract class BaseActivity : AppCompatActivity() {

    @Inject
    lateinit var vmFactory: ViewModelFactory

    lateinit var mActivityComponent: AppComponent

    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        mActivityComponent = AppComponentFactory.builder()
            .applicationComponent((application as ValmeraApplication).getApplicationComponent())
            .activityModule(ActivityModule(this))
            .build()
        super.onCreate(savedInstanceState)
    }

    fun getActivityComponent(): AppComponent = mActivityComponent

    fun showProgress() {
        hideProgress()
        progressDialog = ViewUtils.createProgressDialog(this)
    }

    open fun hideProgress() {
        progressDialog?.takeIf { it.isShowing }?.cancel()
    }
}
