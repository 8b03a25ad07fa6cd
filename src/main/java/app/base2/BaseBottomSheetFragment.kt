/*
 * Base bottom sheet that keeps its host BaseActivity so it can expose that activity's component.
 * It also shows and hides a progress dialog, and before showing itself under a tag it removes any
 * fragment already shown under that tag.
 */
package app.base2

import android.app.ProgressDialog
import android.content.Context
import co.valmera.app.ui.base.BaseActivity
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.util.ViewUtils
import javax.inject.Inject
import app.di.AppComponent

open class BaseBottomSheetFragment : BottomSheetDialogFragment() {

    @Inject
    lateinit var vmFactory: ViewModelFactory

    private lateinit var activity: BaseActivity
    private var progressDialog: ProgressDialog? = null

    /**
     * Reads the activity saved in onAttach; before attach, or when the host is not a BaseActivity,
     * the lateinit field is unset and this access throws.
     */
    open val component: AppComponent
        get() = activity.mActivityComponent

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is BaseActivity) {
            val activity = context as BaseActivity
            this.activity = activity
        }
    }

    fun showProgress() {
        hideProgress()
        progressDialog = ViewUtils.createProgressDialog(getActivity())
    }

    fun hideProgress() {
        if (progressDialog != null && progressDialog?.isShowing!!)
            progressDialog?.cancel()
    }

    /**
     * Removing the tagged fragment first stops two copies of the sheet from stacking when this is
     * called again.
     */
    fun showSheet(stringTag: String, activity: BaseActivity) {
        val manager = activity?.supportFragmentManager
        val prev = manager?.findFragmentByTag(stringTag)
        if (prev != null) {
            manager?.beginTransaction()?.remove(prev)?.commit()
        }
        show(manager!!, stringTag)
    }
}
