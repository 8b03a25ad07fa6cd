/*
 * The activity titles itself with the group name and adds PaymentsListingFragment, with its own
 * extras as the fragment's arguments. The fragment builds its presenter from the component,
 * attaches itself and loads the payments for PARAM_USER_ID and PARAM_TAB_CATEGORY. On the reply it
 * passes the adapter only the group at index PARAM_INSTALMENT_TYPE (0 due, 1 upcoming, 2 paid),
 * with empty lists for the other two. It detaches the presenter when its view goes.
 */
package co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.PermissionFragment
import app.di.injector.PaymentsAdapter
import app.di.injector.PaymentsPresenter
import app.di.injector.PaymentsView
import co.thanos.kftpn.R
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.ui.base.BaseHost

/** All the instalments of one group (due, upcoming or paid) of a profile's payments: hosts PaymentsListingFragment. */
class PaymentsListingActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra("PARAM_INSTALMENT_GROUP_NAME")
        // The id lets the transaction below place the fragment in this layout.
        setContentView(FrameLayout(this).apply { id = R.id.container })
        // Only on first creation; after a recreation the FragmentManager restores the fragment
        // itself, and adding again would stack a second one.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.container, PaymentsListingFragment().apply { arguments = intent.extras }).commitNow()
    }

    object INTENT_FACTORY {
        /**
         * userId and tabCategory are nullable; a null one reaches the fragment as 0 through
         * getInt's default.
         */
        fun create(context: Context, instalmentType: Int, instalmentGroupName: String, instalmentName: String, userId: Int?, tabCategory: Int?): Intent =
            Intent(context, PaymentsListingActivity::class.java)
                .putExtra("PARAM_INSTALMENT_TYPE", instalmentType)
                .putExtra("PARAM_INSTALMENT_GROUP_NAME", instalmentGroupName)
                .putExtra("PARAM_INSTALMENT_NAME", instalmentName)
                .putExtra("PARAM_USER_ID", userId)
                .putExtra("PARAM_TAB_CATEGORY", tabCategory)
    }
}

/** Loads the payments as the payments tab does (PaymentsPresenter) and lists the instalments of the group PARAM_INSTALMENT_TYPE only. */
class PaymentsListingFragment : PermissionFragment(), PaymentsView {

    private lateinit var presenter: PaymentsPresenter<PaymentsView>
    private val adapter = PaymentsAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The presenter is built per view and attached here; onDestroyView detaches it.
        presenter = buildComponent().paymentsPresenter().also { it.attachView(this) }
        return RecyclerView(inflater.context).apply {
            id = R.id.recycler_view
            layoutManager = LinearLayoutManager(context)
            adapter = this@PaymentsListingFragment.adapter
        }
    }

    override fun setupViews(view: View) = fetchPayments()

    /**
     * Missing arguments read as 0 for both the user and the tab category.
     */
    override fun fetchPayments() = presenter.loadPayments(requireArguments().getInt("PARAM_USER_ID"), requireArguments().getInt("PARAM_TAB_CATEGORY"))

    override fun showPayments(data: PaymentsResponseModel.Data.ResponseData?) {
        val type = requireArguments().getInt("PARAM_INSTALMENT_TYPE")
        // For type 1 this gives [[], upcoming, []]; null data gives three empty lists. A type
        // outside 0 to 2 empties all three, so the list shows nothing.
        val groups = data?.instalmentData.let { listOf(it?.dueInstalments, it?.upcomingInstalments, it?.paidInstalments) }
            .mapIndexed { i, group -> if (i == type) group.orEmpty() else emptyList() }
        adapter.setData(null, groups[0], groups[1], groups[2])
    }

    /**
     * No loading indicator: both hooks do nothing.
     */
    override fun showLoading() {}

    override fun hideLoading() {}

    override fun onDestroyView() {
        // Detached before super so the presenter stops reporting to a view that is gone.
        presenter.detachView()
        super.onDestroyView()
    }
}
