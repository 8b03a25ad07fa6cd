/*
 * Shows a batch's homework assignments in a paged, searchable and sortable list for tutors and
 * students, and opens add or detail screens from it. Arguments stored by newInstance are copied
 * into AssignmentViewModel in setupViews, which then wires search, sort, scroll and event-bus
 * handlers. Those handlers all end in reloadHomework, refreshList or loadHomework. The view model
 * publishes results through homeworkData. onHomeworkLoaded then inserts header rows with
 * buildGroupedList, hands them to HomeworkListAdapter and toggles the empty state. The host
 * activity must implement AssignmentListener, which gates access, enables pagination and controls
 * its own add button.
 */
package app.homework.assignments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AnalyticsTracker
import app.base2.PermissionFragment
import app.base2.Status
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.homework.HomeworkDateItem
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.ui.student.batchdetails.homework.StudentHomeworkDetailActivity
import co.valmera.app.ui.tutor.batchdetails.homework.createupdate.create.AddHomeworkActivity
import co.valmera.app.ui.tutor.batchdetails.homework.detail.HomeworkDetailActivity
import co.thanos.kftpn.R
import databinding.FragmentAssignmentListBinding
import dialogs.ActionDialog
import events.BatchCodeEvent
import events.RefreshEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import app.util.AppConstants
import app.util.DateFormatter
import app.util.DeeplinkNavigator
import views.visibleOrGone

/**
 * Implements HomeworkAdapterCallbacks so that row taps in the adapter reach onHomeworkClicked.
 */
class AssignmentListFragment : PermissionFragment(), HomeworkListAdapter.HomeworkAdapterCallbacks {

    companion object {
        /**
         * Stores the batch values under the same keys that setupViews reads back. Because the ids
         * are always put, the -1 defaults there apply only when the fragment has no arguments at
         * all.
         */
        fun newInstance(
            batchCode: String?,
            batchName: String?,
            batchId: Int,
            batchOwnerId: Int,
            batchCoownerSettings: BatchCoownerSettings?
        ): AssignmentListFragment {
            val fragment = AssignmentListFragment()
            val args = Bundle()
            args.putString("PARAM_BATCH_CODE", batchCode)
            args.putString("PARAM_BATCH_NAME", batchName)
            args.putInt("PARAM_BATCH_OWNER_ID", batchOwnerId)
            args.putInt("PARAM_BATCH_ID", batchId)
            args.putParcelable("param_coowner_settings", batchCoownerSettings)
            fragment.arguments = args
            return fragment
        }
    }


    private var batchName: String? = null
    /**
     * Student count from the latest successful load. It is forwarded to AddHomeworkActivity as
     * PARAM_TOTAL_STU.
     */
    private var totalStudents: Int = 0
    /**
     * Starts true so the add button goes straight to the add flow before the first load. It turns
     * false when a load reports zero students, which sends the add button to the add-students
     * dialog instead.
     */
    private var hasStudents: Boolean = true
    /**
     * Holds the search debounce and event-bus subscriptions. It is cleared in onDestroyView and
     * disposed for good in onDestroy.
     */
    private var disposables = CompositeDisposable()
    private var searchSubject: PublishSubject<String>? = null
    private var helpVideo: HelpVideoData? = null
    /**
     * Stays -1 when the argument is absent, and canManageHomework treats -1 as full permission.
     */
    private var batchOwnerId: Int = 0
    private lateinit var viewModel: AssignmentViewModel
    private lateinit var binding: FragmentAssignmentListBinding
    /**
     * Null until setupViews runs, which is why onRefresh checks it.
     */
    private var adapter: HomeworkListAdapter? = null
    private var listener: AssignmentListener? = null
    private var assignmentSortMenu: PopupMenu? = null

    /**
     * Registered in a property initializer, so registration happens when the fragment is
     * constructed, as the Activity Result API requires. The add screen, tutor detail and student
     * detail all share it, and only RESULT_OK triggers a reload from the first page.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK) {
                refreshList()
            }
        }

    /**
     * viewModel is lateinit and set in onCreateView, so calling this earlier throws
     * UninitializedPropertyAccessException.
     */
    fun setCoownerSettings(coownerSettings: BatchCoownerSettings?) {
        viewModel.setCoownerSettings(coownerSettings)
    }

    override fun onRefresh() {
        // Calls that arrive before onCreateView and setupViews have run are ignored rather than
        // failing.
        if (::viewModel.isInitialized && adapter != null) {
            reloadHomework()
            setPermissionPending(true)
        }
    }

    override fun setupViews(view: View) {
        // Search is wired first, then the batch values reach the view model before anything reads
        // them.
        setupSearch()
        viewModel.setBatchCode(arguments?.getString("PARAM_BATCH_CODE"))
        viewModel.setCoownerSettings(arguments?.getParcelable<BatchCoownerSettings>("param_coowner_settings"))
        viewModel.setBatchId(arguments?.getInt("PARAM_BATCH_ID", -1) ?: -1)
        batchOwnerId = arguments?.getInt("PARAM_BATCH_OWNER_ID", -1) ?: -1
        batchName = arguments?.getString("PARAM_BATCH_NAME")
        binding.fabContainer.visibility = visibleOrGone(viewModel.isTutor())

        val isTutor = viewModel.isTutor()
        // The adapter starts empty, so the first load is grouped with a null previous item and
        // opens with a header.
        adapter = HomeworkListAdapter(this, isTutor, ArrayList())
        binding.rvHomework.setHasFixedSize(true)
        binding.rvHomework.layoutManager = LinearLayoutManager(requireContext())
        binding.rvHomework.adapter = adapter
        // The list scrolls inside the NestedScrollView, not on its own
        ViewCompat.setNestedScrollingEnabled(binding.rvHomework, false)
        // Submission date is the default sort, so rows are grouped by category until the menu
        // selects date created.
        viewModel.setSortOption(AppConstants.SortOption.SUBMISSION_DATE.value)

        // Every scroll change of the outer NestedScrollView runs onListScrolled, which handles
        // both paging and the host's add button.
        binding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener { onListScrolled() }
        binding.swipeRefresh.setOnRefreshListener { onPullToRefresh() }
        setupHelpVideo()
        subscribeToEvents()
        observeHomeworkData()
        setupSortMenu()
        binding.searchLayout.searchButton.setOnClickListener { onSearchExpandClick(it) }
        binding.addAssignmentButton.setOnClickListener { onEmptyAddClick(it) }
        binding.fabAdd.setOnClickListener { onFabAddClick(it) }
        binding.searchLayout.sortButton.setOnClickListener { onSortButtonClick(it) }
    }


    /**
     * Turns a UTC timestamp with milliseconds into a lowercased month-and-year label. That label
     * serves as both the grouping key and the header text, so two items from the same month share
     * one header. A null result from convertDate stays null.
     */
    private fun formatMonthYear(dateString: String?): String? {
        return DateFormatter.convertDate(
            dateString,
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "MMM yyyy"
        )?.lowercase()
    }

    /**
     * The dialog is built on every call but shown only in the branch for a batch with no students.
     * Confirming it asks the host to open the add-students flow.
     */
    private fun showAddAssignmentOptions() {
        val dialog = ActionDialog(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.no_students_added),
            getString(R.string.no_student_in_batch_to_allot_assignment),
            getString(R.string.add_students),
            object : ActionDialog.ActionListener {
                override fun onConfirm(action: Int) {
                    listener?.onAddStudentsRequested()
                }

                override fun onCancel(action: Int) {}
            },
            true,
            getString(R.string.cancel_caps),
            true
        )

        // A null listener also returns here, because null != true holds.
        if (listener?.isAccessAllowed() != true) return

        // With students: the click is recorded in analytics, then AddHomeworkActivity opens only
        // if canManageHomework allows it.
        if (hasStudents) {
            val event = HashMap<String, Any>()
            event["batch_id"] = viewModel.getBatchId()

            batchName?.let {
                event["batch_name"] = it
            }
            event["tutor_id"] = viewModel.getLoggedInUser().userId

            AnalyticsTracker.track(
                "batch_assignment_add_click",
                event,
                requireContext()
            )

            if (canManageHomework()) {
                val addHomeworkIntent = Intent(activity, AddHomeworkActivity::class.java)
                addHomeworkIntent.putExtra("PARAM_BATCH_ID", viewModel.getBatchId())
                addHomeworkIntent.putExtra("PARAM_BATCH_CODE", viewModel.getBatchCode())
                addHomeworkIntent.putExtra("PARAM_BATCH_NAME", batchName)
                addHomeworkIntent.putExtra("PARAM_TOTAL_STU", totalStudents)
                activityLauncher.launch(addHomeworkIntent)
            } else {
                onStatusChanged(R.string.faculty_access_error)
            }
        }
        else {
            // Without students: only the batch owner, or a co-owner whose student-management
            // permission is YES, gets the add-students dialog.
            if (viewModel.isBatchOwner(batchOwnerId) || (viewModel.getCoownerSettings() != null && viewModel.getCoownerSettings()
                    ?.studentManagementPermission == AppConstants.PermissionStatus.YES.value)
            ) {
                if (!dialog.isShowing) {
                    dialog.show()
                }
            } else {
                onTabSelected(R.string.faculty_access_error)
            }
        }
    }

    /**
     * Inserts a header item, built with the true flag, before each run of items that share a key.
     * The key is the month-year of createdAt when sorting by creation date, otherwise the
     * category. last is the final item already shown, so a new page continuing the same group gets
     * no repeated header. Example: with last null and categories A, A, B, the result is header A,
     * A, A, header B, B. With last in B and new items B, C, the result is B, header C, C. A null
     * or empty newItems gives an empty list.
     */
    private fun buildGroupedList(
        last: HomeworkDateItem?,
        newItems: ArrayList<HomeworkDateItem>?
    ): ArrayList<HomeworkDateItem> {
        val groupedItems = ArrayList<HomeworkDateItem>()
        // The comparison ignores case, so any other sort value falls back to grouping by category.
        val isSortCreatedBy = viewModel.getSortOption().equals(AppConstants.SortOption.CREATED_AT.value, true)
        println("isSortCreatedBy: $isSortCreatedBy")

        newItems?.let { nItems ->
            for (i in nItems.indices) {
                // Only when nothing is shown yet does the first item get an unconditional header.
                if (last == null && i == 0) {
                    groupedItems.add(
                        HomeworkDateItem(
                            true,
                            if (isSortCreatedBy) formatMonthYear(nItems[i].createdAt) else nItems[i].category
                        )
                    )
                    groupedItems.add(nItems[i])
                } else {
                    // The first new item is compared against the last item already in the adapter.
                    // Later items are compared against their predecessor in this page.
                    val previousItem = if (i == 0) last else nItems[i - 1]
                    if (isSortCreatedBy) {
                        previousItem?.let {
                            if (formatMonthYear(nItems[i].createdAt) != formatMonthYear(it.createdAt)) {
                                groupedItems.add(
                                    HomeworkDateItem(
                                        true,
                                        formatMonthYear(nItems[i].createdAt)
                                    )
                                )
                            }
                        }
                    } else {
                        previousItem?.let {
                            if (nItems[i].category != it.category) {
                                groupedItems.add(
                                    HomeworkDateItem(
                                        true,
                                        nItems[i].category
                                    )
                                )
                            }
                        }
                    }
                    groupedItems.add(nItems[i])
                }
            }
        }

        return groupedItems
    }

    /**
     * Returns true if any of four conditions holds: the owner id is unknown (-1), there are no
     * co-owner settings, the user owns the batch, or homework-management permission is YES.
     * Example: with owner 7, a non-owner user and permission other than YES, it returns false and
     * callers show faculty_access_error.
     */
    fun canManageHomework(): Boolean {
        return (batchOwnerId == -1 || viewModel.getCoownerSettings() == null ||
                viewModel.isBatchOwner(batchOwnerId)
                || (viewModel.getCoownerSettings() != null
                && viewModel.getCoownerSettings()?.homeworkManagementPermission == AppConstants.PermissionStatus.YES.value))
    }


    fun observeHomeworkData() {
        // Observed with the fragment's view as lifecycle owner. Only the "HOMEWORK_DATA_ERROR" message
        // produces a toast, and any other error just stops the progress indicator.
        viewModel.homeworkData.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                // Loading and finished states map onto the swipe-refresh spinner through
                // showProgress and hideProgress.
                Status.LOADING -> {
                    showProgress()
                }

                Status.ERROR -> {
                    hideProgress()
                    when (resource.error?.message) {
                        "HOMEWORK_DATA_ERROR" -> {
                            showToast(getString(R.string.error_occurred))
                        }
                    }
                }

                Status.SUCCESS -> {
                    hideProgress()
                    // A successful result with null data only hides the spinner and leaves the
                    // list unchanged.
                    resource.data?.let { data ->
                        onHomeworkLoaded(data.homework, data.totalStudentsInBatch)
                    }
                }

                else -> {}
            }
        }
    }


    /**
     * Nothing happens unless the host grants access. Tutors open the tutor detail screen only with
     * homework permission. Students see a toast for items in the upcoming category and open the
     * student detail screen otherwise.
     */
    override fun onHomeworkClicked(homework: HomeworkDateItem?) {
        if (listener?.isAccessAllowed() == true) {
            if (viewModel.isTutor()) {
                if (canManageHomework()) {
                    val detailIntent = Intent(activity, HomeworkDetailActivity::class.java)
                    detailIntent.putExtra("PARAM_BATCH_CODE", viewModel.getBatchCode())
                    detailIntent.putExtra("PARAM_HOMEWORK_ID", homework?.id)
                    detailIntent.putExtra("PARAM_BATCH_ID", viewModel.getBatchId())
                    activityLauncher.launch(detailIntent)
                } else {
                    onStatusChanged(R.string.faculty_access_error)
                }
            } else {
                // Kotlin's nullable String.equals returns false for a null category, so a null
                // homework is not treated as upcoming.
                if (homework?.category.equals("upcoming", ignoreCase = true)) {
                    showToast(getString(R.string.Assignment_not_started))
                } else {
                    val intentStudentHomeworkDetail =
                        Intent(activity, StudentHomeworkDetailActivity::class.java)
                    intentStudentHomeworkDetail.putExtra(
                        "PARAM_BATCH_ID",
                        viewModel.getBatchId()
                    )
                    intentStudentHomeworkDetail.putExtra("PARAM_HOMEWORK_ID", homework?.id)
                    activityLauncher.launch(intentStudentHomeworkDetail)
                }
            }
        }
    }

    /**
     * Pushes the current sort option to the adapter, then groups the new page against the
     * adapter's last item so paging continues existing groups. Afterwards it updates the empty
     * state and hasStudents.
     */
    private fun onHomeworkLoaded(homeworkList: ArrayList<HomeworkDateItem>?, totalStudents: Int) {
        adapter?.setSortOption(viewModel.getSortOption())
        adapter?.let {
            if (it.itemCount == 0) {
                it.setItems(buildGroupedList(null, homeworkList))
            } else {
                it.setItems(buildGroupedList(it.lastItem, homeworkList))
            }
        }
        this.totalStudents = totalStudents
        if (adapter?.itemCount == 0) {
            binding.emptyLayout.visibility = View.VISIBLE
            // Search and add controls are hidden only when no query is stored. This keeps search
            // reachable when a search simply finds nothing.
            if (TextUtils.isEmpty(viewModel.getSearchQuery())) {
                binding.searchLayout.searchButton.visibility = View.GONE

                binding.fabContainer.visibility = View.GONE
            }
            // The message depends on the SearchView's live text, not on the query stored in the
            // view model.
            binding.emptyText.setText(if (binding.searchLayout.searchView.query.isNotEmpty()) R.string.no_assignment_found else R.string.no_assignment)
            binding.emptyAddHint.visibility =
                visibleOrGone(viewModel.isTutor() && binding.searchLayout.searchView.query.isEmpty())
            binding.fabAdd.visibility =
                visibleOrGone(viewModel.isTutor() && binding.searchLayout.searchView.query.isEmpty())
        } else {
            binding.emptyLayout.visibility = View.GONE
            binding.searchLayout.searchButton.visibility = View.VISIBLE

            binding.fabContainer.visibility = visibleOrGone(viewModel.isTutor())
        }
        // Updated last, so it only affects the next press of an add button.
        hasStudents = totalStudents > 0
    }

    override fun isProgressShowing(): Boolean {
        return !binding.swipeRefresh.isRefreshing
    }

    /**
     * Progress is shown only through the swipe-refresh spinner, and showProgress mirrors this.
     */
    override fun hideProgress() {
        binding.swipeRefresh.isRefreshing = false
    }

    override fun showProgress() {
        binding.swipeRefresh.isRefreshing = true
    }

    private fun refreshList() {
        reloadHomework()
    }

    /**
     * Listens on the application-wide event bus. The subscription is kept in disposables so that
     * it ends in onDestroyView.
     */
    private fun subscribeToEvents() {
        val context = requireActivity().applicationContext
        disposables.add(
            (context as ValmeraApplication)
                .getEventBus()
                .toObservable()
                .subscribe { event: Any ->
                    onEventReceived(
                        event
                    )
                })
    }

    /**
     * Throws at attach time unless the host activity implements AssignmentListener.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is AssignmentListener) {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        listener = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is inflated and bindRootView runs before the view model is created. The view
        // model is scoped to this fragment through ViewModelProvider(this).
        binding = FragmentAssignmentListBinding.inflate(inflater, container, false)
        val view = binding.root
        bindRootView(view)
        val viewModelFactory = vmFactory

        viewModel = ViewModelProvider(this, viewModelFactory)
            .get(AssignmentViewModel::class.java)

        return view
    }

    /**
     * Unlike clear, dispose makes the composite reject later additions, so this happens only when
     * the fragment itself is destroyed.
     */
    override fun onDestroy() {
        listener = null
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        // clear ends the current subscriptions but keeps the composite usable for subscriptions
        // added when the view is created again.
        disposables.clear()
        super.onDestroyView()
    }


    /**
     * Clearing the adapter makes the next buildGroupedList start with a null previous item and a
     * fresh header. Resetting pagination makes the load start from the first page.
     */
    private fun reloadHomework() {
        adapter?.clearItems()
        viewModel.resetPagination()
        viewModel.loadHomework()
    }

    private fun bindRootView(view: View) {
        buildComponent().inject(this)
        setParentView2(view as ViewGroup)
    }

    /**
     * Contract the host activity must fulfil. onAttach enforces it.
     */
    interface AssignmentListener {
        fun isPaginationEnabled(): Boolean
        fun setFabVisible(fabVisible: Boolean)
        fun onAddStudentsRequested()
        fun isAccessAllowed(): Boolean
    }


    /**
     * Picks the first help video of the add-assignment type and shows its banner only to tutors.
     * If getHelpVideos returns null, the banner keeps its layout state and gets no click listener.
     */
    private fun setupHelpVideo() {
        val helpVideos = viewModel.getHelpVideos()
        if (helpVideos != null) {
            for (helpVideoData: HelpVideoData? in helpVideos) {
                if (null != helpVideoData && helpVideoData.type == AppConstants.HelpVideoType.ADD_ASSIGNMENT.value) {
                    helpVideo = helpVideoData
                    break
                }
            }
            helpVideo?.let {
                if (viewModel.isTutor())
                    binding.helpVideoBanner.helpVideoText.text = it.buttonText
            }
            binding.helpVideoBanner.helpVideoContainer.visibility =
                visibleOrGone(helpVideo != null && viewModel.isTutor())
            binding.helpVideoBanner.helpVideoContainer.setOnClickListener { v: View -> onHelpVideoClick(v) }
        }
    }

    private fun onHelpVideoClick(v: View) {
        helpVideo?.let {
            DeeplinkNavigator.openHelpVideo(requireContext(), it)
        }
    }


    /**
     * Debounces query changes by 750 ms, so only a pause in typing reaches onSearchTextChanged.
     * For example, typing three letters less than 750 ms apart causes one reload. Results are
     * observed on the main thread because the handler touches views. Errors are only printed.
     */
    private fun setupSearch() {
        binding.searchLayout.searchView.findViewById<View>(com.draw.vj.R.id.search_plate).setBackgroundColor(
            ContextCompat.getColor(
                requireContext(), com.otpless.R.color.white
            )
        )
        searchSubject = PublishSubject.create()
        val d: Disposable? = searchSubject?.debounce(750, TimeUnit.MILLISECONDS)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { s: String? -> onSearchTextChanged(s) }) { obj: Throwable -> obj.printStackTrace() }
        if (d != null) {
            disposables.add(d)
        }

        binding.searchLayout.searchView.setOnCloseListener { onSearchClosed() }

        binding.searchLayout.searchView.setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView's default behaviour.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchSubject?.onNext(newText)
                return true
            }
        })
        binding.searchLayout.searchView.setOnSearchClickListener {
            onSearchOpened(
                it
            )
        }
        binding.searchLayout.searchView.setOnQueryTextFocusChangeListener { view: View, hasFocus: Boolean ->
            onSearchFocusChanged(view, hasFocus)
        }
    }

    /**
     * Trims whitespace and control characters at or below space. A blank query becomes null, which
     * clears the filter. Either way the list reloads from the first page.
     */
    private fun onSearchTextChanged(searchQuery: String?) {
        if (searchQuery != null) {
            val searchText = searchQuery.trim { it <= ' ' }
            if (!TextUtils.isEmpty(searchText)) {
                viewModel.setSearchQuery(searchText)
                refreshList()
                return
            }
        }
        viewModel.setSearchQuery(null)
        refreshList()
    }


    /**
     * The popup is built once and anchored to the sort button. onSortButtonClick only shows it.
     */
    private fun setupSortMenu() {
        val wrapper = activity
        val anchorView = binding.searchLayout.sortButton
        assignmentSortMenu = PopupMenu(wrapper, anchorView)
        assignmentSortMenu?.let {
            val inflater = it.menuInflater
            inflater.inflate(R.menu.menu_batches_sort_assignments, it.menu)
            it.setOnMenuItemClickListener { item: MenuItem -> onSortItemSelected(item) }
        }
    }

    /**
     * Stores the chosen sort and reloads from scratch, so the grouping key switches for every row.
     * Returns false for unknown items so other handlers can process them.
     */
    private fun onSortItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sort_option_date_created -> {
                viewModel.setSortOption(AppConstants.SortOption.CREATED_AT.value)
                reloadHomework()

                true
            }

            R.id.sort_option_submission_date -> {
                viewModel.setSortOption(AppConstants.SortOption.SUBMISSION_DATE.value)
                reloadHomework()

                true
            }

            else -> false
        }

    }

    /**
     * Does nothing, including the button update, unless the host enables pagination. A diff of 0
     * means the list's bottom edge sits exactly at the bottom of the scroll viewport. Example:
     * list bottom 2400, viewport height 1800 and scrollY 600 give 0, which loads the next page.
     * The loading flag is set before loadHomework, so further scroll events do not start duplicate
     * requests.
     */
    private fun onListScrolled() {
        listener?.takeIf { it.isPaginationEnabled() } ?: return
        val childById = binding.nestedScrollView.findViewById<View>(R.id.rv_homework)
        val diff = childById.bottom - (binding.nestedScrollView.height + binding.nestedScrollView.scrollY)
        if (diff == 0) {
            if (!viewModel.isLoading() && viewModel.canLoadMore()) {
                viewModel.setLoading(true)
                viewModel.loadHomework()
            }
        }

        // When this fragment's own add button is visible inside the scroll view, the host hides
        // its button, so only one add button shows at a time.
        val scrollBounds = Rect()
        binding.nestedScrollView.getHitRect(scrollBounds)
        if (binding.fabContainer.getLocalVisibleRect(scrollBounds))
            listener?.setFabVisible(false)
        else
            listener?.setFabVisible(true)
    }

    private fun onPullToRefresh() {
        if (!isProgressShowing()) {
            refreshList()
        }
    }

    /**
     * Expands the search field only when it is collapsed, hiding the title to make room.
     */
    private fun onSearchExpandClick(view: View) {
        if (binding.searchLayout.searchView.isIconified) {
            binding.searchLayout.titleView.visibility = View.GONE

            binding.searchLayout.searchView.isIconified = false
        }
    }

    private fun onEmptyAddClick(view: View) {
        showAddAssignmentOptions()
    }

    private fun onFabAddClick(view: View) {
        showAddAssignmentOptions()
    }

    private fun onSortButtonClick(view: View) {
        assignmentSortMenu?.show()
    }


    /**
     * A RefreshEvent reloads the list. A BatchCodeEvent only updates the stored code, which the
     * next load or launched screen then uses.
     */
    private fun onEventReceived(event: Any) {
        if (event is RefreshEvent) {
            hideKeyboard()
            reloadHomework()
        }

        if (event is BatchCodeEvent) {
            viewModel.setBatchCode(event.code)
        }
    }

    /**
     * Returning false lets the SearchView complete its default collapse after the title is
     * restored.
     */
    private fun onSearchClosed(): Boolean {
        binding.searchLayout.titleView.visibility = View.VISIBLE
        return false
    }

    private fun onSearchOpened(view: View) {
        binding.searchLayout.titleView.visibility = View.GONE
    }

    /**
     * Losing focus with an empty query collapses the search field and shows the title again. A
     * non-empty query keeps the search open.
     */
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus && binding.searchLayout.searchView.query.isEmpty()) {
            binding.searchLayout.searchView.onActionViewCollapsed()
            binding.searchLayout.titleView.visibility = View.VISIBLE
        }
    }
}
