/*
 * Shows one tab's courses as a paged list and reloads it through the presenter whenever search,
 * sort, filters, scrolling, refresh or resume change what should be shown. Each reload passes the
 * tab category, the last debounced query, the selected sort id and the applied filter and category
 * id sets, so those fields are the state shared by every path. The filter bottom sheet edits
 * pending sets that are copied from the applied ones when it opens and copied back only on apply.
 * The tab model is read from the arguments in onAttach, the binding is created in onCreateView
 * before setupComponents injects the presenter, and the sort menu and filter sheet are built in
 * setupViews.
 */
package app.courses.browse

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.base2.PermissionFragment
import app.databinding.CourseListBinding
import app.util.AppConstants
import app.util.AppLogger
import app.util.DeeplinkNavigator
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.storetabs.TabModel
import co.thanos.kftpn.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class CourseListFragment : PermissionFragment(), CoursesView, CourseClickListener, View.OnClickListener {

    private lateinit var binding: CourseListBinding

    private var adapter: CourseAdapter? = null

    @Inject
    lateinit var presenter: CoursesPresenter<CoursesView>

    /**
     * Set in onAttach from the arguments written by newInstance; its filters, categories, sortData
     * and tabCategory drive the sheet, the menu and every load.
     */
    private var tabModel: TabModel? = null

    // Applied selections are used for loading; pending ones hold the edits made inside the filter sheet.
    private val appliedFilterIds: HashSet<Int> = HashSet()
    private val appliedCategoryIds: HashSet<Int> = HashSet()
    /**
     * Pending sets are refilled from the applied sets on each opening of the sheet, so edits left
     * unapplied are dropped the next time it opens.
     */
    private val pendingFilterIds: HashSet<Int> = HashSet()
    private val pendingCategoryIds: HashSet<Int> = HashSet()
    /**
     * Stays null when the tab has no sort data, so a sort click then shows nothing.
     */
    private var sortMenu: PopupMenu? = null
    /**
     * Null until the user picks a sort item, even though the first item is shown checked; swipe
     * refresh sets it back to null.
     */
    private var selectedSortId: Int? = null
    private var filterDialog: BottomSheetDialog? = null
    private var searchDisposable: io.reactivex.disposables.Disposable? = null
    private var filtersApplied: Boolean = false
    /**
     * Created in setupComponents and completed in onDestroy; onSearchQueryChanged feeds it.
     */
    private var searchSubject: io.reactivex.subjects.PublishSubject<String>? = null
    /**
     * Holds the last query that passed the debounce; swipe refresh resets it to null.
     */
    private var searchQuery: String? = null

    /**
     * Pending sets are copied from the applied ones before the sheet is rebuilt, so its checkboxes
     * start from what is currently applied.
     */
    fun showFilterDialog() {
        pendingFilterIds.clear()
        pendingFilterIds.addAll(appliedFilterIds)

        pendingCategoryIds.clear()
        pendingCategoryIds.addAll(appliedCategoryIds)

        buildFilterSheet()

        filterDialog?.setOnShowListener {
            if (pendingFilterIds.isEmpty() && pendingCategoryIds.isEmpty()) {
                filtersApplied = false
            }
            binding.ivFilter.setColorFilter(ContextCompat.getColor(activity!!, R.color.colorPrimary))
        }

        // The clear-all bar follows the applied sets, not the pending ones, so closing without
        // applying leaves it as it was; apply copies into the applied sets before it dismisses, so
        // this listener already sees the new selection.
        filterDialog?.setOnDismissListener {
            binding.ivFilter.setColorFilter(ContextCompat.getColor(activity!!, R.color.colorSecondaryText))

            if (appliedFilterIds.isEmpty() && appliedCategoryIds.isEmpty()) {
                filtersApplied = false
                binding.clearAllBar.visibility = View.GONE
            } else {
                filtersApplied = true
                binding.clearAllBar.visibility = View.VISIBLE
            }
        }

        filterDialog?.show()
    }

    fun onSearchQueryChanged(query: String) {
        searchSubject?.onNext(query)
    }

    /**
     * Inflates a fresh sheet on each call; when the tab has neither filters nor categories it
     * hides the filter icon and returns without replacing filterDialog.
     */
    fun buildFilterSheet() {
        if ((tabModel?.filters as List<NameId>).isEmpty() && (tabModel?.categories as List<NameId>).isEmpty()) {
            binding.ivFilter.visibility = View.INVISIBLE
            return
        }

        filterDialog = BottomSheetDialog(activity!!)

        val layout = layoutInflater.inflate(R.layout.layout_bottom_sheet_n_options, null)

        // At build time clear-all reflects the applied selection; from then on the checkbox
        // listeners switch it by the pending sets.
        if (appliedFilterIds.isEmpty() && appliedCategoryIds.isEmpty()) {
            layout.findViewById<TextView>(R.id.tv_clear_all).visibility = View.GONE
        } else {
            layout.findViewById<TextView>(R.id.tv_clear_all).visibility = View.VISIBLE
        }

        val filters = tabModel?.filters as List<NameId>
        if (filters.isEmpty()) {
            layout.findViewById<TextView>(R.id.tv_filter).visibility = View.GONE
        }

        val categories = tabModel?.categories as List<NameId>
        if (categories.isEmpty()) {
            layout.findViewById<TextView>(R.id.tv_categories).visibility = View.GONE
        }

        layout.findViewById<LinearLayout>(R.id.ll_filters).removeAllViews()
        layout.findViewById<LinearLayout>(R.id.ll_categories).removeAllViews()

        for (i in filters.indices) {
            val filter = filters[i]
            // The sheet layout is passed only for layout params; the row is attached later to
            // ll_filters.
            val filterView = layoutInflater.inflate(R.layout.layout_filter_item, layout as ViewGroup, false)

            filterView.findViewById<TextView>(R.id.tv_filter).text = filter.name

            val cb = filterView.findViewById<CheckBox>(R.id.cb_filter)
            // The listener reads the id back from the tag instead of capturing the loop variable.
            cb.tag = filter.id

            // The listener is attached before the checkbox is checked, so pre-checking an applied
            // id fires it once; adding an id the set already holds changes nothing.
            cb.setOnCheckedChangeListener { buttonView, isChecked ->
                val id = buttonView.tag as Int

                if (isChecked) {
                    pendingFilterIds.add(id)
                } else {
                    pendingFilterIds.remove(id)
                }

                // Example: with one category pending, unticking the last filter keeps clear-all
                // visible because the category set is not empty.
                if (pendingFilterIds.isEmpty() && pendingCategoryIds.isEmpty()) {
                    layout.findViewById<TextView>(R.id.tv_clear_all).visibility = View.GONE
                } else {
                    layout.findViewById<TextView>(R.id.tv_clear_all).visibility = View.VISIBLE
                }

            }

            // Example: filters A(1) and B(2) with applied {2} give pending {2}, so only B starts
            // checked.
            cb.isChecked = pendingFilterIds.contains(filter.id)

            layout.findViewById<LinearLayout>(R.id.ll_filters).addView(filterView)
        }

        for (i in categories.indices) {
            val category = categories[i]
            val categoryView = layoutInflater.inflate(R.layout.layout_filter_item, layout as ViewGroup, false)

            categoryView.findViewById<TextView>(R.id.tv_filter).text = category.name

            val cb = categoryView.findViewById<CheckBox>(R.id.cb_filter)
            cb.tag = category.id

            cb.setOnCheckedChangeListener { buttonView, isChecked ->
                val id = buttonView.tag as Int

                if (isChecked) {
                    pendingCategoryIds.add(id)
                } else {
                    pendingCategoryIds.remove(id)
                }

                if (pendingFilterIds.isEmpty() && pendingCategoryIds.isEmpty()) {
                    layout.findViewById<TextView>(R.id.tv_clear_all).visibility = View.GONE
                } else {
                    layout.findViewById<TextView>(R.id.tv_clear_all).visibility = View.VISIBLE
                }
            }

            cb.isChecked = pendingCategoryIds.contains(category.id)
            layout.findViewById<LinearLayout>(R.id.ll_categories).addView(categoryView)
        }

        // Only the pending filter ids are cleared here; the applied sets and the load are
        // untouched.
        layout.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            pendingFilterIds.clear()
            filterDialog?.dismiss()
        }

        layout.findViewById<TextView>(R.id.tv_heading).text = getString(R.string.filters_caps)
        layout.findViewById<TextView>(R.id.tv_clear_all).text = getString(R.string.clear_all)

        // Unchecking each row also fires its listener, which removes an id already gone and hides
        // clear-all; nothing is applied until the apply button.
        layout.findViewById<TextView>(R.id.tv_clear_all).setOnClickListener {
            pendingFilterIds.clear()
            pendingCategoryIds.clear()

            val leftPanel = layout.findViewById<LinearLayout>(R.id.ll_filters)

            for (i in 0 until leftPanel.childCount) {
                val child = leftPanel.getChildAt(i)
                var cb = child.findViewById<CheckBox>(R.id.cb_filter)
                cb.isChecked = false
            }

            val rightPanel = layout.findViewById<LinearLayout>(R.id.ll_categories)
            for (i in 0 until rightPanel.childCount) {
                val child = rightPanel.getChildAt(i)
                var cb = child.findViewById<CheckBox>(R.id.cb_filter)
                cb.isChecked = false
            }

            filtersApplied = false
        }

        // The applied sets are filled before dismiss so the dismiss listener shows the clear-all
        // bar by the new selection, then a refreshing load starts from the first page.
        layout.findViewById<Button>(R.id.btn_apply_filter).setOnClickListener {
            appliedFilterIds.clear()
            appliedFilterIds.addAll(pendingFilterIds)

            appliedCategoryIds.clear()
            appliedCategoryIds.addAll(pendingCategoryIds)

            pendingFilterIds.clear()
            pendingCategoryIds.clear()

            filterDialog?.dismiss()

            presenter.loadCourses(true, tabModel?.tabCategory, searchQuery, sortId = selectedSortId, filterIds = appliedFilterIds, categoryIds = appliedCategoryIds)
        }

        filterDialog?.setContentView(layout)
    }

    /**
     * Injection has to come first, because the presenter is used right after and by every load.
     */
    fun setupComponents(view: View) {
        buildComponent().inject(this)
        presenter.attachView(this)
        searchSubject = io.reactivex.subjects.PublishSubject.create<String>()
        // Search queries are debounced before a reload is requested.
        searchDisposable = searchSubject?.debounce(750L, TimeUnit.MILLISECONDS)
                ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                ?.subscribe({ query ->
                    searchQuery = query
                    // Example: typing "abc" quickly yields a single load for "abc" once 750 ms
                    // pass with no new text; results arrive on the main thread where the load is
                    // started.
                    presenter.loadCourses(true, tabModel?.tabCategory, query, sortId = selectedSortId, filterIds = appliedFilterIds, categoryIds = appliedCategoryIds)
                }, {
                    // An error ends the Rx subscription, so after one error no later query
                    // triggers a load.
                    it.printStackTrace()
                })
        setParentView2(view as ViewGroup?)
    }

    /**
     * Loads without query, sort or filters and sets the same flag that onResume checks before it
     * loads.
     */
    override fun onRefresh() {
        presenter.loadCourses(false, tabModel?.tabCategory)
        setPermissionPending(true)
    }

    @SuppressLint("SetTextI18n")
    override fun setupViews(view: View) {
        val items = ArrayList<CourseBaseModel>()
        adapter = CourseAdapter(context!!, items, this)
        binding.rvCourses.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.rvCourses.adapter = adapter

        // Runs on every scroll; with 20 items, last visible position 19 makes 19 + 1 equal the
        // count, and the isLoading and hasMore checks keep repeated events from starting duplicate
        // page loads.
        binding.rvCourses.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
                if (binding.rvCourses.adapter != null && lastVisibleItemPosition + 1 == binding.rvCourses.adapter!!.itemCount) {
                    if (!presenter.isLoading() && presenter.hasMore()) {
                        presenter.loadCourses(false, tabModel?.tabCategory, searchQuery, sortId = selectedSortId, filterIds = appliedFilterIds, categoryIds = appliedCategoryIds)
                    }
                }
            }
        })
        binding.ivFilter.setOnClickListener(this)
        // The clear-all bar drops the applied filters and reloads with the sort kept.
        binding.clearAllBar.setOnClickListener {
            appliedFilterIds.clear()
            appliedCategoryIds.clear()
            filtersApplied = false
            binding.clearAllBar.visibility = View.GONE
            presenter.loadCourses(true, tabModel?.tabCategory, searchQuery, sortId = selectedSortId, filterIds = appliedFilterIds, categoryIds = appliedCategoryIds)
        }
        // Swipe refresh resets sort, search and filters, shows the first sort item as checked, and
        // loads with only the tab category.
        binding.swipeRefresh.setOnRefreshListener {
            selectedSortId = null
            searchQuery = null
            appliedFilterIds.clear()
            appliedCategoryIds.clear()
            // A null menu counts as size zero, so the reset is skipped when no sort menu was
            // built.
            if (sortMenu?.menu?.size() ?: 0 > 0) {
                sortMenu?.menu?.getItem(0)?.isChecked = true
                binding.tvSortLabel.text = sortMenu?.menu?.getItem(0)?.title
            }

            // Both sets were just cleared, so this branch hides the bar.
            if (appliedFilterIds.isEmpty() && appliedCategoryIds.isEmpty()) {
                binding.clearAllBar.visibility = View.GONE
            } else {
                binding.clearAllBar.visibility = View.VISIBLE
            }

            presenter.loadCourses(true, tabModel?.tabCategory)
            binding.swipeRefresh.isRefreshing = false
        }

        // The menu is built only for non-null, non-empty sort data; empty data hides the icon,
        // null leaves it as it is, and any exception here is logged so buildFilterSheet still
        // runs.
        try {
            if (tabModel?.sortData != null) {
                if (tabModel?.sortData!!.isNotEmpty()) {
                    if (tabModel?.sortData!!.size > 0) {
                        binding.ivSortType.visibility = View.VISIBLE
                        binding.ivSortType.setOnClickListener(this)

                        sortMenu = PopupMenu(context, binding.ivSortType)

                        for (i in 0 until tabModel?.sortData?.size!!) {
                            val data = tabModel?.sortData!![i]
                            // Each menu item id is the sort id from the data, which the click
                            // listener later passes as sortId.
                            sortMenu?.menu?.add(0, data.id!!, 0, data.name.toString())
                            // Group 0 is made exclusive, so checking one item unchecks the others.
                            sortMenu?.menu?.setGroupCheckable(0, true, true)
                            if (i == 0) {
                                sortMenu?.menu?.findItem(data.id!!)?.isChecked = true
                            }
                        }

                        // Reloads only when the picked id differs from selectedSortId; since that
                        // starts null, the first pick of the pre-checked first item still loads.
                        sortMenu?.setOnMenuItemClickListener { item ->
                            if (selectedSortId != item?.itemId) {
                                selectedSortId = item?.itemId
                                if (!TextUtils.isEmpty(item?.title)) {
                                    binding.tvSortLabel.text = item?.title
                                    item?.isChecked = true
                                }
                                presenter.loadCourses(true, tabModel?.tabCategory, searchQuery, sortId = selectedSortId, filterIds = appliedFilterIds, categoryIds = appliedCategoryIds)
                            }
                            true
                        }

                        // Undoes the primary tint that onClick applies before showing the menu.
                        sortMenu?.setOnDismissListener {
                            binding.ivSortType.setColorFilter(ContextCompat.getColor(activity!!, R.color.colorSecondaryText))
                        }
                    }
                } else {
                    binding.ivSortType.visibility = View.INVISIBLE
                }
            }
        } catch (ex: Exception) {
            AppLogger.w(ex)
        }

        // Building here hides the filter icon at once when the tab has nothing to filter.
        buildFilterSheet()
    }

    /**
     * Clears the list and shows only the error view, hiding both loader and empty state.
     */
    override fun showError(message: String) {
        adapter?.clear()
        binding.loader.visibility = View.GONE

        binding.errorState.errorView.visibility = View.VISIBLE
        binding.errorState.message.text = message

        binding.emptyState.visibility = View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        arguments?.let {
            tabModel = it.getParcelable(PARAM_TAB)
        }
    }

    /**
     * Dispatches by view id: the sort icon opens the popup menu, the filter icon the sheet.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.iv_sortType) {
            binding.ivSortType.setColorFilter(ContextCompat.getColor(activity!!, R.color.colorPrimary))
            sortMenu?.show()
        } else if (id == R.id.iv_filter) {
            showFilterDialog()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must exist before setupComponents, which hands its root to setParentView2.
        binding = CourseListBinding.inflate(inflater, container, false)
        setupComponents(binding.root)
        return binding.root
    }

    /**
     * Completing the subject and disposing the subscription stop debounced loads before the
     * presenter loses its view.
     */
    override fun onDestroy() {
        searchSubject?.onComplete()
        if (searchDisposable?.isDisposed == false) {
            searchDisposable?.dispose()
        }
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Loads the next page with the current query, sort and filters unless the flag is already set,
     * then sets it.
     */
    override fun onResume() {
        super.onResume()
        if (!isPermissionPending()) {
            presenter.loadCourses(false, tabModel?.tabCategory, searchQuery, sortId = selectedSortId, filterIds = appliedFilterIds, categoryIds = appliedCategoryIds)
            setPermissionPending(true)
        }
    }

    /**
     * Analytics is built inside a try whose exceptions are ignored, so a bad field never stops
     * navigation to the details screen.
     */
    override fun onCourseClick(course: CourseBaseModel) {

        try {
            val eventParams = HashMap<String, Any>()

            eventParams["course_id"] = course.id
            course.name?.let { eventParams["course_name"] = it }
            eventParams["course_price"] = course.price

            // Purchased tab gives PURCHASED or NEW; otherwise only courses with isOwn 0 get
            // IMPORTED or NON-IMPORTED, and others get no status.
            if (presenter.isPurchasedTab()) {
                eventParams["course_status"] = if ((course.isPurchased == AppConstants.BooleanFlag.YES.value)) "PURCHASED" else "NEW"
            } else if (course.isOwn == 0) {
                eventParams["course_status"] =
                    if (course.isReselling == AppConstants.BooleanFlag.YES.value) "IMPORTED" else "NON-IMPORTED"
            }

            // Example: 49900 becomes 499.0.
            val calPayable = course.totalPayableAmount / 100.0f

            eventParams["final_amount"] = calPayable

            eventParams["screen_name"] = "course"

            AnalyticsTracker.trackEvent("course_overview_from_listing", eventParams, requireContext())
        } catch (ex: Exception) {

        }

        val deepLink = DeeplinkModel()
        deepLink.screen = "COURSE_DETAILS"
        deepLink.paramOne = course.id.toString()
        deepLink.paramTwo = course.name
        DeeplinkNavigator.navigate(requireContext(), deepLink)
    }

    /**
     * Clears loading first, so the scroll listener may ask for the next page; refresh replaces the
     * list, otherwise the page is appended.
     */
    override fun showCourses(refresh: Boolean, courses: CourseListModel.CourseList) {
        presenter.setLoading(false)
        if (refresh) {
            adapter?.clear()
        }
        adapter?.addCourses(courses.courses)

        // Example: totalCount 42 shows "42 COURSES", the server total rather than the adapter
        // size.
        binding.tvCourseCount.text = String.format("%d COURSES", courses.totalCount)

        val count = adapter?.getCourses()?.size ?: 0
        // With an empty list the loader is hidden only when no filter or category is applied; with
        // items, a hidden loader is shown again.
        if (count == 0) {
            if (appliedFilterIds.isEmpty() && appliedCategoryIds.isEmpty()) {
                binding.loader.visibility = View.GONE
            }
            binding.emptyState.visibility = View.VISIBLE
            binding.errorState.errorView.visibility = View.GONE
        } else {
            if (binding.loader.isInvisible || binding.loader.isGone) {
                binding.loader.visibility = View.VISIBLE
            }
            binding.emptyState.visibility = View.GONE
            binding.errorState.errorView.visibility = View.GONE
        }
    }

    companion object {

        private const val PARAM_TAB = "param_tab"
        /**
         * Stores the tab in the arguments that onAttach reads back.
         */
        fun newInstance(tabModel: TabModel): CourseListFragment {
            val args = Bundle().apply {
                putParcelable(PARAM_TAB, tabModel)
            }
            return CourseListFragment().apply {
                arguments = args
            }
        }
    }
}
