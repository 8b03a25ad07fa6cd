/*
 * Shows a student's tests for one selected batch as a performance chart and a list, switchable
 * between offline and online tests. onCreateView inflates the binding and injects and attaches the
 * presenter. The presenter then feeds showDashboard, which fills the batch list and calls
 * loadForBatch for the selected batch, and later showTests, which splits the tests into the two
 * lists and redraws. The text in sortText is the shared state that decides which list the chart
 * and adapter show, so updateChart and updateAdapterList must run after it changes.
 */
package app.rennolix

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.base2.PermissionFragment
import app.chart.ChartHelper
import app.databinding.RennoLixBinding
import app.util.AmountCalculator
import app.util.AppConstants
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.student.dashboard.StudentBatchTest
import co.valmera.app.data.model.student.dashboard.StudentDashboard
import co.valmera.app.ui.common.utils.singleitemselector.SelectSingleItemActivity
import co.thanos.kftpn.R
import javax.inject.Inject

class RennoLixFragment : PermissionFragment(), ListView {

    lateinit var binding: RennoLixBinding

    @Inject
    lateinit var presenter: RennoLixPresenter<ListView>

    /**
     * Kept across dashboard reloads; it is set to the first batch only while still null.
     */
    var selectedBatch: BatchBaseModel? = null
    var adapter: RennoLixAdapter? = null
    var sortMenu: PopupMenu? = null
    var chartHelper: ChartHelper? = null
    /**
     * Both test lists stay null until setupSortMenu creates them, and splitTests adds nothing to a
     * null list.
     */
    var onlineTests: ArrayList<StudentBatchTest>? = null
    var offlineTests: ArrayList<StudentBatchTest>? = null
    /**
     * Replaced on each dashboard; selectBatch does nothing while it is empty.
     */
    var batches: ArrayList<BatchBaseModel> = ArrayList()


    companion object {
        // The arguments bundle is empty but non-null, so onAttach and setupViews both read
        // TO_PERFORM_API_WORK and get false.
        fun createInstance(): RennoLixFragment {
            val args = Bundle()
            val fragment = RennoLixFragment()
            fragment.arguments = args
            return fragment
        }
    }

    fun onSortClick(v: View){
        this.showSortMenu()
    }

    fun onBatchClick(v: View){
        this.selectBatch()
    }

    /**
     * Picking the label already shown returns true without redrawing. Otherwise the label is set
     * first, because updateChart and updateAdapterList both read it. Unknown ids return false, so
     * the click is reported as not handled.
     */
    fun onSortMenuItem(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sort_option_offline -> {
                if (binding.sortText.text == getString(R.string.sort_by_offline)) {
                    return true
                }
                binding.sortText.setText(R.string.sort_by_offline)
                updateChart()
                updateAdapterList()
                return true
            }
            R.id.sort_option_online -> {
                if (binding.sortText.text == getString(R.string.sort_by_online)) {
                    return true
                }
                binding.sortText.setText(R.string.sort_by_online)
                updateChart()
                updateAdapterList()
                return true
            }
            else -> return false
        }
    }

    override fun onRefresh2() {
        fetchTests()
        setPermissionPending(true)
    }

    override fun onRefresh() {
        if (isProgressShowing()) {
            return
        }
        fetchTests()
    }

    /**
     * When online, tests are reloaded only if the presenter reports stale data; otherwise only the
     * refresh spinner is stopped. When offline, a load is always attempted.
     */
    fun fetchTests() {
        if (presenter.isOnline) {
            if (presenter.isDataStale) {
                presenter.loadTests()
            } else {
                binding.swipeRefresh.isRefreshing = false
            }
        } else {
            presenter.loadTests()
        }
        return
    }

    fun bindClickListeners(){
        binding.sortContainer.setOnClickListener { onSortClick(it) }
        binding.batchContainer.setOnClickListener { onBatchClick(it) }
    }
    
    override fun setupViews(view: View) {
        // Nested scrolling is turned off for these views, so they do not run their own nested
        // scroll handling inside the parent.
        ViewCompat.setNestedScrollingEnabled(binding.recyclerView, false)
        ViewCompat.setNestedScrollingEnabled(binding.onlineTestsList, false)
        ViewCompat.setNestedScrollingEnabled(binding.offlineTestsList, false)
        ViewCompat.setNestedScrollingEnabled(binding.batchContainer, false)
        ViewCompat.setNestedScrollingEnabled(binding.lcPerformance, false)
        // The adapter starts empty and is filled by updateAdapterList.
        adapter = RennoLixAdapter(ArrayList<StudentBatchTest>(), this.activity, this.presenter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this.activity))
        binding.recyclerView.setAdapter(adapter)
        binding.swipeRefresh.setOnRefreshListener{ onRefresh() }
        setupSortMenu()
        bindClickListeners()
        if (arguments != null) {
            loaded = arguments!!.getBoolean("TO_PERFORM_API_WORK", false)
        }
    }

    fun setupSortMenu() {
        // Creates the two lists here so that later splitTests calls have lists to add into; the
        // label defaults to offline.
        if (offlineTests == null) offlineTests = ArrayList()
        if (onlineTests == null) onlineTests = ArrayList()
        binding.sortText.setText(R.string.sort_by_offline)
        sortMenu = PopupMenu(this.activity, binding.sortContainer)
        val menuInflater = sortMenu!!.getMenuInflater()
        if (menuInflater != null) {
            menuInflater.inflate(R.menu.menu_test_sort, sortMenu?.getMenu())
        }

        sortMenu?.setOnMenuItemClickListener { item -> onSortMenuItem(item) }
    }

    /**
     * Appends without clearing, so callers must clear both lists first, as showTests does. Any
     * type other than the offline value counts as online: tests typed Offline, Online, Offline
     * give two offline tests and one online test.
     */
    fun splitTests(tests1: ArrayList<StudentBatchTest>) {
        for (test in tests1) {
            if (test.testType == AppConstants.TestType.Offline.value) offlineTests?.add(test)
            else onlineTests?.add(test)
        }
    }

    fun showSortMenu() {
        if (sortMenu != null) {
            sortMenu!!.show()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (arguments != null) {
            this.loaded = (arguments!!.getBoolean("TO_PERFORM_API_WORK", false) as Boolean)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = RennoLixBinding.inflate(inflater, container, false)
        attachView(binding.root)
        return binding.getRoot()
    }
    
    /**
     * Only request 123 with RESULT_OK is acted on; the chosen batch replaces the selection and its
     * tests are loaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 123) {
            if (resultCode == Activity.RESULT_OK) {
                selectedBatch = data?.getParcelableExtra<BatchBaseModel>("param_selected_item")
                binding.batchName.setText(selectedBatch?.name)
                presenter.loadForBatch(selectedBatch?.batchCode)
            }
        }
    }

    fun selectBatch() {
        // With no batches loaded there is nothing to choose from.
        if (batches.size <= 0) {
            return
        }
        val intent = Intent(this.activity, SelectSingleItemActivity::class.java)
        intent.putParcelableArrayListExtra("param_selectable_list", batches)

        // The current batch is passed under the same key that onActivityResult reads the result
        // from.
        if (selectedBatch != null) {
            intent.putExtra("param_selected_item", selectedBatch)
        }

        startActivityForResult(intent, 123)
    }

    /**
     * Injection happens here, so the presenter cannot be used earlier; onCreateView calls this
     * right after inflating the binding.
     */
    fun attachView(view: View?) {
        buildComponent().inject(this)
        presenter.attachView(this)
        this.parentView = (view as ViewGroup)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    fun updateAdapterList() {
        if (binding.sortText.text == getString(R.string.sort_by_online)) {
            adapter?.updateItems(onlineTests)
        } else if (binding.sortText.text == getString(R.string.sort_by_offline)) {
            adapter?.updateItems(offlineTests)
        }
    }

    /**
     * ChartHelper is created on first use because it needs a context and the chart view. An empty
     * list clears the chart instead of plotting nothing.
     */
    fun updateChart() {
        if (chartHelper == null) {
            chartHelper = ChartHelper(requireContext(), binding.lcPerformance)
        }

        if (binding.sortText.text == getString(R.string.sort_by_online)) {
            if (onlineTests != null) {
                if (onlineTests!!.size > 0) {
                    chartHelper?.setData(onlineTests)
                } else {
                    chartHelper?.clear()
                }
                return
            }
            chartHelper?.clear()
        } else if (binding.sortText.text == getString(R.string.sort_by_offline)) {
            if (offlineTests != null) {
                if (offlineTests!!.size > 0) {
                    chartHelper?.setData(offlineTests)
                } else {
                    chartHelper?.clear()
                }
            }
        }
    }

    override fun isProgressShowing(): Boolean {
        return if (binding.swipeRefresh != null) {
            !binding.swipeRefresh.isRefreshing
        } else {
            false
        }
    }

    /**
     * Touch is disabled for as long as the refresh spinner shows; hideProgress reverses both.
     */
    override fun showProgress() {
        disableTouch2()
        binding.swipeRefresh.setRefreshing(true)
    }

    override fun showDashboard(dashboard: StudentDashboard?) {
        // A null dashboard blanks the total and leaves the batch list empty.
        binding.totalTests.text = if (dashboard != null) AmountCalculator.formatNumber(dashboard!!.totalTests) else null
        this.batches.clear()
        if (dashboard != null) {
            if (dashboard!!.batchList != null) {
                this.batches.addAll(dashboard!!.batchList!!)
            }
        }

        showSelectedBatch()
    }

    /**
     * Every dashboard shown ends here and requests tests for the selected batch, so a dashboard
     * reload also refetches tests.
     */
    fun showSelectedBatch() {
        if (selectedBatch == null) {
            if (batches.size <= 0) {
                return
            }
            selectedBatch = batches[0]
        }
        binding.batchName.setText(selectedBatch?.name)
        presenter.loadForBatch(selectedBatch?.batchCode)
    }

    /**
     * Both lists are emptied first, so an empty or null result leaves the chart and list empty
     * rather than showing old tests.
     */
    override fun showTests(tests: ArrayList<StudentBatchTest>?) {
        offlineTests?.clear()
        onlineTests?.clear()
        if (tests != null && tests.size > 0) {
            splitTests(tests)
            updateChart()
            updateAdapterList()
        } else {
            binding.lcPerformance.clear()
            adapter?.updateItems(ArrayList<StudentBatchTest>())
        }
    }

    override fun hideProgress() {
        enableTouch()
        binding.swipeRefresh.setRefreshing(false)
    }
}
