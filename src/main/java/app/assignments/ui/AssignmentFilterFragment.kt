/*
 * Shows a user's assignments in a list and lets the user narrow it with a bottom-sheet filter over
 * batches, courses, a date range and test type. onViewCreated reads the tab's filter keys to
 * decide which sheet sections to build. It then asks the presenter for the assignments and for the
 * filter options, which come back through showBatches and showCourses. Choices in the sheet stay
 * pending in the adapters and checkboxes until Apply copies them into the selected* sets,
 * checkedDateRadioId and the date texts; opening or dismissing the sheet rebuilds the widgets from
 * that applied state. Apply, a finished custom date range and pull-to-refresh each call the
 * presenter, whose results return through showAssignmentsList, showFilteredAssignments or
 * onFilterDataError.
 */
package app.assignments.ui

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.SubTabFilter
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.data.model.studentprofile.course.CourseModel
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.thanos.kftpn.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import ec.DatePickerFragment
import app.util.AppLogger
import app.util.AmountCalculator
import app.util.DateFormatter
import app.util.DeeplinkNavigator
import app.homework.presenter.AssignmentPresenter
import f8.AssignmentFragmentBinding
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import javax.inject.Inject
import sb.BaseFragment

/**
 * Serves as the presenter's AssignmentView and as BaseView.LoadListener. presenter must be
 * injected and attached in onViewCreated before any fetch or filter call reaches it.
 */
class AssignmentFilterFragment :
        BaseFragment(), AssignmentView, BaseView.LoadListener {

    @Inject
    lateinit var presenter: AssignmentPresenter<AssignmentView>
    private lateinit var binding: AssignmentFragmentBinding
    /**
     * Records which filter sections the tab offers, under the keys "Date", "Test", "Batches" and
     * "Course". Only the presence of a key matters; the value put is 1 in every case. The map is
     * null until onViewCreated creates it.
     */
    private var appliedFilterKeys: HashMap<String, Int>? = null
    private var filterView: View? = null
    var batchesCountText: TextView? = null
    var coursesCountText: TextView? = null
    private lateinit var filterBottomSheet: BottomSheetDialog
    private var clearAllButton: Button? = null
    private var headingText: TextView? = null
    private var batchesViewMoreButton: TextView? = null
    private var coursesViewMoreButton: TextView? = null
    private var applyButton: Button? = null
    private var closeButton: ImageView? = null
    /**
     * Select-all state of the batches section. The courses section keeps its own flag.
     */
    private var isAllSelected = false
    private var isAllCoursesSelected = false
    private val selectedBatchIdsSaved = HashSet<Int>()
    /**
     * Only ever cleared, so it stays empty. The courses sheet restores from selectedCourseIds.
     */
    private val selectedCourseIdsSaved = HashSet<Int>()
    /**
     * Applied test types, with 1 for online and 2 for offline. Apply copies them from
     * pendingTestTypes, and they are sent to the presenter.
     */
    private val selectedTestTypes = HashSet<Int>()
    /**
     * Working calendars for the date range. onViewCreated creates them after the filter sheet is
     * built, so they are still null while setupFilterSections runs.
     */
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null
    /**
     * Formatted bounds sent to the presenter, where null means no bound on that side. A preset
     * range sets only the start and leaves the end null.
     */
    private var startDateText: String? = null
    private var dateFormat: SimpleDateFormat? = null
    private var endDateText: String? = null
    private var testTypeHolder: LinearLayout? = null
    private var offlineTestCheckBox: CheckBox? = null
    private var onlineTestCheckBox: CheckBox? = null
    private var dateLayout: LinearLayout? = null
    private var assignmentAdapter: BaseView? = null
    private var batchAdapter: FilterAdapter? = null
    private var courseAdapter: FilterAdapter? = null
    private var dateRadioGroup: RadioGroup? = null
    private var batchesRecycler: RecyclerView? = null
    private var coursesRecycler: RecyclerView? = null
    /**
     * Applied batch ids. The batch adapter holds the pending ticks: Apply copies them here, and
     * opening the sheet copies them back into the adapter.
     */
    private val selectedBatchIds = HashSet<Int>()
    private val selectedCourseIds = HashSet<Int>()
    private var isTestTypesApplied = false
    /**
     * Test types ticked in the sheet but not yet applied. The checkbox listeners edit this set,
     * and saveTestTypeSelection rebuilds it from the boxes on Apply.
     */
    private var pendingTestTypes = HashSet<Int>()
    private val PAGE_TYPE_ASSIGNMENT = 2
    private val PAGE_TYPE_SUBMISSION = 3
    /**
     * Set by Clear All so that the next Apply wipes the applied state before copying the sheet.
     * clearSelections resets it.
     */
    private var isCustomDateSelected = false
    /**
     * Stays true until a filter error arrives; while it is true, onRefresh does not switch to the
     * empty state.
     */
    private var isFirstLoad = true

    /**
     * Order matters here. appliedFilterKeys must exist before parseSubTabFilters writes to it and
     * before setupFilterSections reads it with !!. The sheet must also be built before the list's
     * callback can show it. Without a tab the fragment stays blank and nothing is fetched.
     */
    override fun onViewCreated(view: View) {
        injectDependencies()
        if (tab == null) return
        binding.run {
            swipeRefresh.setOnRefreshListener { onRefresh() }

            batchAdapter = FilterAdapter()
            courseAdapter = FilterAdapter()
            appliedFilterKeys = HashMap()

            // A tab without a filters list leaves the map empty, so no sheet section is shown and
            // the filter entry is disabled.
            tab?.filters?.let { parseSubTabFilters(it) }
            if (tab?.filters == null) setFilterEnabled(false)
            setupFilterSections()

            // Created after setupFilterSections. A date recompute fired during setup meets a null
            // dateFormat and, through the safe calls, leaves startDateText null.
            startCalendar = Calendar.getInstance()
            endCalendar = Calendar.getInstance()
            dateFormat = SimpleDateFormat(DateFormatter.DATE_PATTERN, Locale.getDefault())

            // openFilterSheet is reached only through this callback, so the list adapter carries
            // the sole entry into the filter sheet.
            assignmentAdapter = BaseView { openFilterSheet() }
            assignmentAdapter?.attach(this@AssignmentFilterFragment)

            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = assignmentAdapter

            // dataLoaded, set by loadAssignments, keeps this line from fetching the list a second
            // time.
            if (isVisibleToUser && dataLoaded.not()) loadAssignments()
            // The filter entry stays disabled until hasActiveFilters or a finished custom date
            // range enables it.
            setFilterEnabled(false)

            // Batch and course options come back through showBatches and showCourses. When a
            // metaData is missing, -1 is sent as the user id.
            loadBatchesFilter()
            loadSubmissionFilter()
        }
    }

    private fun openFilterSheet() {
        trackFilterEvent("ProfileAssignmentFilterClick")
        filterBottomSheet.show()
    }

    private fun trackFilterEvent(eventName: String) {
        metaData?.userId
    }

    private fun setFilterEnabled(isEnabled: Boolean) {
        assignmentAdapter?.setEnabled(isEnabled)
    }

    /**
     * Maps tab filter keys to section names by substring; for example, a key "batchIdColl" adds
     * "Batches". Each key must be non-null, because the !! after the safe call throws on null.
     * Repeated keys just overwrite the same entry.
     */
    private fun parseSubTabFilters(filters: ArrayList<SubTabFilter>) {
        // An empty list disables the filter and leaves the map empty, so no section is set up.
        if (filters.isEmpty()) {
            setFilterEnabled(false)
            return
        }

        for (filter in filters) {
            if (filter.key?.contains("dateRange")!!) {
                appliedFilterKeys?.put("Date",1)
            }
            if (filter.key?.contains("testType")!!) {
                appliedFilterKeys?.put("Test",1)
            }
            if (filter.key?.contains("batchIdColl")!!) {
                appliedFilterKeys?.put("Batches",1)
            }
            if (filter.key?.contains("courses")!!) {
                appliedFilterKeys?.put("Course",1)
            }
        }
    }

    private fun loadBatchesFilter() {
        presenter.fetchBatchFilters(metaData?.userId ?: -1, PAGE_TYPE_ASSIGNMENT)
    }

    private fun loadSubmissionFilter() {
        presenter.fetchSubmissionFilters(metaData?.userId ?: -1, PAGE_TYPE_SUBMISSION)
    }

    /**
     * More than five courses shows the view-more toggle, with its label reset to the collapsed
     * text. Every course must have a non-null name because of the !!.
     */
    override fun showCourses(courseList: ArrayList<CourseModel>) {
        coursesViewMoreButton?.visibility = if (courseList.size > 5) View.VISIBLE else View.GONE
        coursesViewMoreButton?.text = getString(R.string.view_more)
        courseAdapter?.setItems(courseList.map {
            MyBottomSheetDTO(it.name!!, null, it.id)
        })
    }

    /**
     * Uses the same five-item threshold and non-null name rule as showCourses, but for batches,
     * keyed by batchId.
     */
    override fun showBatches(batchList: ArrayList<BatchProgressModel>) {
        batchesViewMoreButton?.visibility = if (batchList.size > 5) View.VISIBLE else View.GONE
        batchesViewMoreButton?.text = getString(R.string.view_more)
        batchAdapter?.setItems(batchList.map {
            MyBottomSheetDTO(it.name!!, null, it.batchId)
        })
        // Rebinds the batches section once its options arrive. This re-registers its listeners and
        // makes the batches show listener the dialog's current one.
        if (appliedFilterKeys?.containsKey("Batches") == true) setupBatchesFilter()
    }

    /**
     * Builds the sheet once per view. The later setup* methods look up their views in filterView,
     * so this must run first, and context!! requires the fragment to be attached.
     */
    private fun initFilterSheet() {
        filterView = layoutInflater.inflate(R.layout.layout_bottom_sheet_assignment_filters, null)
        filterBottomSheet = BottomSheetDialog(context!!)
        filterView?.apply {
            dateLayout = findViewById(R.id.ll_date)
            dateRadioGroup = findViewById(R.id.rg_time_group)
            closeButton = findViewById(R.id.iv_close)
            headingText = findViewById(R.id.tv_heading)
            batchesCountText = findViewById(R.id.tv_batches_count)
            coursesCountText = findViewById(R.id.tv_Courses_count)
            applyButton = findViewById(R.id.btn_apply_payment_filter)
            clearAllButton = findViewById(R.id.tv_clear_all_button)
            testTypeHolder = findViewById(R.id.testTypeHolder)
            offlineTestCheckBox = findViewById(R.id.chk_offlinetest)
            onlineTestCheckBox = findViewById(R.id.chk_onlinetest)
        }

        // Expands the sheet fully when it opens. A dialog keeps a single show listener, so the
        // later setOnShowListener calls in setupCoursesFilter and setupBatchesFilter replace this
        // one.
        filterBottomSheet.setOnShowListener {
            val bottomSheet = (it as BottomSheetDialog)
                    .findViewById<FrameLayout>(com.draw.vj.R.id.design_bottom_sheet)
            if (bottomSheet != null) {
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        // Registered before showTestTypeFilter adds click listeners. A tap then fires both
        // listeners: the change listener edits pendingTestTypes, and the click listener edits
        // pendingTestTypes as well.
        setupTestTypeListeners()
        clearAllButton?.setOnClickListener { onClearAllClick(it) }
        closeButton?.setOnClickListener {  onFilterSheetCloseClick(it) }
        applyButton?.setOnClickListener { onApplyFiltersClick(it) }

        // Every way of closing the sheet, including Apply, rolls the date radio and the checkboxes
        // back to the applied state.
        filterBottomSheet.setOnDismissListener {
            onFilterSheetDismissed(it)

        }
        filterBottomSheet.setContentView(filterView!!)
    }

    /**
     * Clears only the widgets and leaves the applied sets until Apply. Closing the sheet
     * afterwards without Apply brings the applied ticks back through the dismiss and show
     * listeners.
     */
    private fun onClearAllClick(it: View) {
        isCustomDateSelected = true
        resetFilterViews()
    }

    private fun onFilterSheetCloseClick(it: View) {
        filterBottomSheet.dismiss()
    }

    private fun onApplyFiltersClick(it: View) {
        // Must come before the copies below. clearSelections empties selectedTestTypes, the id
        // sets and the date state, so running it afterwards would discard this apply.
        // clearSelections also drops the date texts, so the date picked after Clear All is read
        // again from its radio button.
        if (isCustomDateSelected) {
            clearSelections()
            onDateRangeChanged(dateRadioGroup?.checkedRadioButtonId ?: -1)
        }
        // Rebuilds pendingTestTypes from the checkboxes' current state before the copy, so only
        // the visible ticks are applied.
        saveTestTypeSelection()
        selectedTestTypes.clear()
        pendingTestTypes.forEach { selectedTestTypes.add(it) }
        isTestTypesApplied = true
        // RadioGroup reports -1 when nothing is checked, and hasActiveFilters treats that as no
        // date filter. The !! throws if the sheet has no radio group.
        checkedDateRadioId = dateRadioGroup?.checkedRadioButtonId!!
        selectedBatchIds.clear()
        batchAdapter?.getSelectedIds()?.let { selectedBatchIds.addAll(it) }
        selectedCourseIds.clear()
        courseAdapter?.getSelectedIds()?.let { selectedCourseIds.addAll(it) }
        // Called here only for its side effect of enabling or disabling the filter entry;
        // refreshFilterState calls it again.
        hasActiveFilters()
        refreshFilterState()
        filterBottomSheet.dismiss()
    }

    /**
     * Example: an Apply with nothing chosen makes hasActiveFilters return false. Both date texts
     * are then nulled, and the presenter receives empty sets and no dates.
     */
    private fun refreshFilterState() {
        if (!hasActiveFilters()) {
            endDateText = null
            startDateText = null
        }
        applyFiltersToPresenter()
    }

    /**
     * Each setup may replace the dialog's single show listener. When both list sections are
     * present, the batches listener, set last, is the one that runs on show.
     */
    private fun setupFilterSections() {
        initFilterSheet()

        if (appliedFilterKeys?.containsKey("Course")!!) setupCoursesFilter()
        if (appliedFilterKeys?.containsKey("Date")!!) setupDateFilter()
        if (appliedFilterKeys?.containsKey("Batches")!!) setupBatchesFilter()
        if (appliedFilterKeys?.containsKey("Test")!!) showTestTypeFilter()
    }

    /**
     * Wires the batches section: the select-all toggle, adapter callbacks that keep the label and
     * count in step, the list, the view-more toggle and a show listener that reloads the applied
     * ids. Rerunning it, as showBatches does, replaces each earlier listener. The section views
     * must exist in the layout, or the !! throws.
     */
    @SuppressLint("SetTextI18n", "InflateParams")
    private fun setupBatchesFilter() {
        val batchesLayout = filterView?.findViewById<LinearLayout>(R.id.batches_layout)
        batchesLayout!!.visibility = View.VISIBLE
        val selectAllText = filterView?.findViewById<TextView>(R.id.tv_select_all)

        selectAllText?.setOnClickListener { onSelectAllBatchesClick(it, selectAllText) }

        // The adapter reports user ticks and select-all changes here, which keeps isAllSelected
        // and the label matching what the adapter holds.
        batchAdapter?.setSelectionListener(object : FilterAdapter.SelectionListener {
            override fun onSelectionChanged(isAll: Boolean) {
                isAllSelected = isAll
                if (isAll) {
                    selectAllText?.text = getString(R.string.unselect_all)
                } else {
                    selectAllText?.text = getString(R.string.select_all)
                }
            }

            override fun onCountChanged(selectedCount: Int) {
                batchesCountText?.text = AmountCalculator.batchCountText(requireContext(), selectedCount)
            }
        })

        batchesRecycler = filterView?.findViewById(R.id.rv_Batches)
        batchesRecycler?.isNestedScrollingEnabled = false
        batchesRecycler?.adapter = batchAdapter

        // Kept in a field so that showBatches and the show listener can reset its label. The !!
        // throws if the view is absent.
        batchesViewMoreButton = filterView?.findViewById<TextView>(R.id.tv_view_more_less)!!
        batchesViewMoreButton?.setOnClickListener { onBatchesViewMoreClick(it) }

        filterBottomSheet.setOnShowListener {
            onBatchesFilterSheetShow(selectAllText, it)
        }

        // Replaces the close listener set in initFilterSheet; both of them only dismiss the sheet.
        closeButton?.setOnClickListener { onBatchesFilterCloseClick(it) }
    }

    /**
     * Mirrors setupBatchesFilter for courses, with isAllCoursesSelected, the courses count text
     * and the courses view-more toggle.
     */
    @SuppressLint("SetTextI18n")
    private fun setupCoursesFilter() {
        val coursesLayout = filterView?.findViewById<LinearLayout>(R.id.courses_layout)
        coursesLayout!!.visibility = View.VISIBLE
        val selectAllText = filterView?.findViewById<TextView>(R.id.tv_courses_select_all)

        selectAllText?.setOnClickListener { onCoursesSelectAllClick(it, selectAllText) }

        courseAdapter?.setSelectionListener(object : FilterAdapter.SelectionListener {
            override fun onSelectionChanged(isAll: Boolean) {
                isAllCoursesSelected = isAll
                if (isAll) {
                    selectAllText?.text = getString(R.string.unselect_all)
                } else {
                    selectAllText?.text = getString(R.string.select_all)
                }
            }

            override fun onCountChanged(selectedCount: Int) {
                coursesCountText?.text = AmountCalculator.courseCountText(requireContext(), selectedCount)
            }
        })

        coursesRecycler = filterView?.findViewById(R.id.rv_courses)
        coursesRecycler?.isNestedScrollingEnabled = false
        coursesRecycler?.adapter = courseAdapter

        coursesViewMoreButton = filterView?.findViewById<TextView>(R.id.tv_courses_view_more_less)!!
        coursesViewMoreButton?.setOnClickListener { onCoursesViewMoreClick(it) }

        // setupBatchesFilter replaces this listener again when the batches section is shown too,
        // because it runs later in setupFilterSections.
        filterBottomSheet.setOnShowListener {
            onCoursesFilterSheetShow(selectAllText, it)
        }
    }

    private fun onBatchesFilterCloseClick(it: View) {
        filterBottomSheet.dismiss()
    }

    /**
     * Flips between selecting and clearing every course, using isAllCoursesSelected as the current
     * state.
     */
    private fun onCoursesSelectAllClick(
        it: View,
        selectAllText: TextView?
    ) {
        if (isAllCoursesSelected) {
            // The adapter change runs on a later main-loop turn, after this click returns.
            // isAllCoursesSelected and the label are updated immediately.
            Handler().post { deselectAllCourses() }
            selectAllText?.text = getString(R.string.select_all)
            isAllCoursesSelected = false
        } else {
            Handler().post { selectAllCourses() }
            selectAllText?.text = getString(R.string.deselect_all)
            isAllCoursesSelected = true
        }
    }

    /**
     * Decides the direction by comparing the label with the literal "VIEW MORE", so it depends on
     * R.string.view_more showing exactly that text.
     */
    private fun onCoursesViewMoreClick(it: View) {
        if (coursesViewMoreButton?.text.toString() == "VIEW MORE") {
            coursesViewMoreButton?.text = getString(R.string.view_less)
        } else {
            coursesViewMoreButton?.text = getString(R.string.view_more)
        }
        courseAdapter?.toggleExpanded()
    }

    /**
     * Same toggle as for courses, for batches. The !! requires the button that setupBatchesFilter
     * stored.
     */
    private fun onBatchesViewMoreClick(it: View) {
        if (batchesViewMoreButton!!.text.toString() == "VIEW MORE") {
            batchesViewMoreButton?.text = getString(R.string.view_less)
        } else {
            batchesViewMoreButton?.text = getString(R.string.view_more)
        }
        batchAdapter?.toggleExpanded()
    }

    /**
     * Works like the courses version: the adapter change is posted to a later turn of the main
     * loop, while the flag and the label flip at once.
     */
    private fun onSelectAllBatchesClick(
        it: View,
        selectAllText: TextView?
    ) {
        if (isAllSelected) {
            Handler().post { deselectAllBatches() }
            selectAllText?.text = getString(R.string.select_all)
            isAllSelected = false
        } else {
            Handler().post { selectAllBatches() }
            selectAllText?.text = getString(R.string.deselect_all)
            isAllSelected = true
        }
    }

    /**
     * Rebuilds the courses section from the applied state each time the sheet opens, discarding
     * ticks left from a session that was closed without Apply.
     */
    private fun onCoursesFilterSheetShow(
        selectAllText: TextView?,
        it: DialogInterface
    ) {
        if (isAllCoursesSelected) selectAllText?.text = getString(R.string.deselect_all)
        else selectAllText?.text = getString(R.string.select_all)

        // Clears first so the sheet shows exactly the applied ids and not leftovers from an
        // unapplied session.
        courseAdapter?.clearSelection()
        courseAdapter?.setSelected(selectedCourseIds)

        // Collapses the list when the adapter reports it as expandable, so that it matches the
        // view-more label reset below.
        if (courseAdapter?.isExpandable()!!) courseAdapter?.toggleExpanded()

        coursesViewMoreButton?.text = getString(R.string.view_more)

        coursesCountText?.text = AmountCalculator.courseCountText(requireContext(), selectedCourseIds.size)
    }

    /**
     * Does the same as onCoursesFilterSheetShow for batches, and also restores the applied date
     * radio.
     */
    private fun onBatchesFilterSheetShow(
        selectAllText: TextView?,
        it: DialogInterface
    ) {
        if (isAllSelected) selectAllText?.text = getString(R.string.deselect_all)
        else selectAllText?.text = getString(R.string.select_all)

        batchAdapter?.clearSelection()
        batchAdapter?.setSelected(selectedBatchIds)

        if (batchAdapter?.isExpandable()!!) batchAdapter?.toggleExpanded()

        // check fires the date group's change listener, so for a preset range this recomputes the
        // start relative to now. Any failure is only logged.
        try {
            dateRadioGroup?.check(checkedDateRadioId)
        } catch (e: Exception) {
            AppLogger.w(e)
        }
        batchesViewMoreButton?.text = getString(R.string.view_more)
        batchesCountText?.text = AmountCalculator.batchCountText(requireContext(), selectedBatchIds.size)
    }

    private fun deselectAllBatches() {
        batchAdapter?.deselectAll()
    }

    private fun selectAllBatches() {
        batchAdapter?.selectAll()
    }

    private fun deselectAllCourses() {
        courseAdapter?.deselectAll()
    }

    private fun selectAllCourses() {
        courseAdapter?.selectAll()
    }

    /**
     * Labels the radio buttons to pair with the day offsets in onDateRangeChanged: radio_btn_one
     * is 7, radio_btn_two is 14, radio_btn_1_month is 30 and radio_btn_3_months is 90.
     * radio_btn_three becomes the custom-date choice.
     */
    @SuppressLint("SetTextI18n")
    private fun setupDateFilter() {
        dateLayout?.visibility = View.VISIBLE
        // Fires both for user taps and for every check or clearCheck call elsewhere in this class.
        dateRadioGroup?.setOnCheckedChangeListener { _, checkedId ->
            onDateRangeChanged(checkedId)
        }

        val oneDay = filterView?.findViewById<RadioButton>(R.id.radio_btn_one)
        val twoDay = filterView?.findViewById<RadioButton>(R.id.radio_btn_two)
        val threeDay = filterView?.findViewById<RadioButton>(R.id.radio_btn_three)
        val oneMonth = filterView?.findViewById<RadioButton>(R.id.radio_btn_1_month)
        val threeMonth = filterView?.findViewById<RadioButton>(R.id.radio_btn_3_months)
        headingText?.text = getString(R.string.filter)
        oneDay?.text = getString(R.string.last_7_days)
        twoDay?.text = getString(R.string.last_14_days)
        oneMonth?.text = getString(R.string.last_1_month)
        threeMonth?.text = getString(R.string.last_3_months)
        threeDay?.text = getString(R.string.custom_date)
        // The custom date runs through this click listener; the change listener has no branch for
        // radio_btn_three.
        threeDay?.setOnClickListener { onCustomDateClick(it) }

        // Restores the last applied choice. checkedDateRadioId lives in the companion, so its
        // value may have been written by another instance.
        try {
            dateRadioGroup?.check(checkedDateRadioId)
        } catch (e: Exception) {
            AppLogger.w(e)
        }
    }

    /**
     * Dismisses the sheet and starts the start-then-end picker chain. The range is applied as soon
     * as the end date is picked, without Apply.
     */
    private fun onCustomDateClick(it: View) {
        batchAdapter?.getSelectedIds()?.let { set ->
            selectedBatchIdsSaved.addAll(set)
        }
        showStartDatePicker(it.id)
        filterBottomSheet.dismiss()
    }

    /**
     * Presets set the start to now minus N days and leave the end open. Example: radio_btn_two on
     * day 20 of the year gives a start on day 6, formatted with DATE_PATTERN, and a null end.
     * radio_btn_zero clears both texts, while any other id, including -1 from clearCheck and
     * radio_btn_three, leaves them as they were.
     */
    private fun onDateRangeChanged(checkedId: Int) {
        when (checkedId) {
            R.id.radio_btn_one -> {
                startCalendar?.timeInMillis = System.currentTimeMillis()
                startCalendar?.add(Calendar.DAY_OF_YEAR, -7)
                endCalendar?.timeInMillis = System.currentTimeMillis()
                startDateText = dateFormat?.format(startCalendar?.time)
                endDateText = null
            }
            R.id.radio_btn_two -> {
                startCalendar?.timeInMillis = System.currentTimeMillis()
                startCalendar?.add(Calendar.DAY_OF_YEAR, -14)
                endCalendar?.timeInMillis = System.currentTimeMillis()
                startDateText = dateFormat?.format(startCalendar?.time)
                endDateText = null
            }
            R.id.radio_btn_3_months -> {
                startCalendar?.timeInMillis = System.currentTimeMillis()
                startCalendar?.add(Calendar.DAY_OF_YEAR, -90)
                endCalendar?.timeInMillis = System.currentTimeMillis()
                startDateText = dateFormat?.format(startCalendar?.time)
                endDateText = null
            }
            R.id.radio_btn_1_month -> {
                startCalendar?.timeInMillis = System.currentTimeMillis()
                startCalendar?.add(Calendar.DAY_OF_YEAR, -30)
                endCalendar?.timeInMillis = System.currentTimeMillis()
                startDateText = dateFormat?.format(startCalendar?.time)
                endDateText = null
            }
            R.id.radio_btn_zero -> {
                startDateText = null
                endDateText = null
            }
        }
    }

    private fun showTestTypeFilter() {
        testTypeHolder?.visibility = View.VISIBLE

        offlineTestCheckBox?.setOnClickListener { onOfflineTestCheckChanged(it) }
        onlineTestCheckBox?.setOnClickListener { onOnlineTestCheckChanged(it) }
    }

    private fun onOnlineTestCheckChanged(view: View) {
        if (onlineTestCheckBox!!.isChecked) {
            pendingTestTypes.add(1)
        } else {
            pendingTestTypes.remove(1)
        }
    }

    private fun onOfflineTestCheckChanged(view: View) {
        if (offlineTestCheckBox!!.isChecked) {
            pendingTestTypes.add(2)
        } else {
            pendingTestTypes.remove(2)
        }
    }

    /**
     * These listeners also fire when code changes isChecked, so resetFilterViews and
     * restoreTestTypeCheckboxes update pendingTestTypes through them.
     */
    private fun setupTestTypeListeners() {
        onlineTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            onOnlineTestPendingChanged(isChecked)
        }
        offlineTestCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            onOfflineTestPendingChanged(isChecked)
        }
    }

    private fun onOnlineTestPendingChanged(isChecked: Boolean) {
        if (isChecked) {
            pendingTestTypes.add(1)
        } else {
            pendingTestTypes.remove(1)
        }
    }

    private fun onOfflineTestPendingChanged(isChecked: Boolean) {
        if (isChecked) {
            pendingTestTypes.add(2)
        } else {
            pendingTestTypes.remove(2)
        }
    }

    /**
     * The start picker opens on today, limited to dates from the epoch up to now. radioId is
     * carried along so that the custom button becomes the applied radio once both dates are set.
     */
    private fun showStartDatePicker(radioId: Int) {
        val datePicker = DatePickerFragment()
        datePicker.setTitle(getString(R.string.start_date))
        val date = Calendar.getInstance()
        datePicker.setDate(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH])
        datePicker.setMinDate(0)
        datePicker.setMaxDate(System.currentTimeMillis())
        datePicker.setOnDateSetListener { year, month, dayOfMonth ->
            onStartDateSet(radioId, year, month, dayOfMonth)
        }
        datePicker.show(fragmentManager!!, DatePickerFragment.TAG)
    }

    /**
     * Only the date fields change, so the time of day stays whatever startCalendar already held.
     * Calendar.MONTH counts January as 0, so the picker's month must use the same base.
     */
    private fun onStartDateSet(
        radioId: Int,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        startCalendar?.set(Calendar.YEAR, year)
        startCalendar?.set(Calendar.MONTH, month)
        startCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        showEndDatePicker(radioId)
    }

    /**
     * The minimum is the chosen start, so the end cannot come before it. The !! needs
     * startCalendar, which onViewCreated creates.
     */
    private fun showEndDatePicker(radioId: Int) {
        val datePicker = DatePickerFragment()
        datePicker.setTitle(getString(R.string.end_date))
        val date = Calendar.getInstance()
        datePicker.setDate(date[Calendar.YEAR], date[Calendar.MONTH], date[Calendar.DAY_OF_MONTH])
        datePicker.setMinDate(startCalendar!!.timeInMillis)
        datePicker.setMaxDate(System.currentTimeMillis())
        datePicker.setOnDateSetListener { year, month, dayOfMonth ->
            onEndDateSet(radioId, year, month, dayOfMonth)
        }
        datePicker.show(fragmentManager!!, DatePickerFragment.TAG)
    }

    /**
     * Applies the custom range directly without going through Apply. The batch, course and type
     * sets sent are the last applied ones, not the sheet's current ticks.
     */
    private fun onEndDateSet(
        radioId: Int,
        year: Int,
        month: Int,
        dayOfMonth: Int
    ) {
        endCalendar?.set(Calendar.YEAR, year)
        endCalendar?.set(Calendar.MONTH, month)
        endCalendar?.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        startDateText = dateFormat?.format(startCalendar?.time)
        endDateText = dateFormat?.format(endCalendar?.time)
        checkedDateRadioId = radioId
        setFilterEnabled(true)
        applyFiltersToPresenter()
    }

    /**
     * Active means any applied batch, course or test type, or a checked date radio id above 0.
     * Both -1 from an empty group and 0 from clearSelections count as no date. As a side effect,
     * it enables or disables the filter entry.
     */
    private fun hasActiveFilters(): Boolean {
        val hasFilter = !(selectedBatchIds.size <= 0 &&
                checkedDateRadioId <= 0 &&
                selectedCourseIds.size <= 0 &&
                selectedTestTypes.size <= 0)

        setFilterEnabled(hasFilter)
        return hasFilter
    }

    /**
     * Reads the boxes directly; the !! throws if the sheet's checkboxes are missing.
     */
    private fun saveTestTypeSelection() {
        pendingTestTypes.clear()

        // 1 = online test, 2 = offline test
        if (onlineTestCheckBox?.isChecked!!) {
            pendingTestTypes.add(1)
        }

        if (offlineTestCheckBox?.isChecked!!) {
            pendingTestTypes.add(2)
        }
    }

    /**
     * Sends the applied state, using -1 as the user id when metaData is null. The tab must be
     * present because of the !!.
     */
    private fun applyFiltersToPresenter() {
        presenter.applyFilters(
            metaData?.userId ?: -1,
            tab!!.tabCategory,
            selectedBatchIds,
            selectedCourseIds,
            startDateText,
            endDateText,
            selectedTestTypes
        )
    }

    /**
     * A tap on an assignment without a deeplink does nothing.
     */
    override fun onAssignmentClick(assignmentModel: AssignmentModel) {
        val deeplink = assignmentModel.deeplink
        if (deeplink != null) {
            DeeplinkNavigator.openDeeplink(requireContext(), deeplink)
        }
    }

    /**
     * Must run before anything uses presenter; attaching makes this fragment the receiver of the
     * presenter's callbacks.
     */
    private fun injectDependencies() {
        component.inject(this)
        presenter.attachView(this)
    }

    /**
     * Fetches the tab's category without filters. Setting dataLoaded stops onViewCreated from
     * fetching again.
     */
    override fun loadAssignments() {
        presenter.getAssignments(metaData?.userId
                ?: -1, tab!!.tabCategory)
        dataLoaded = true
    }

    override fun showAssignmentsList(assignmentList: ArrayList<AssignmentModel>) {
        showContent(true)
        assignmentAdapter?.addItems(assignmentList)
    }

    @SuppressLint("SetTextI18n")
    override fun showFilteredAssignments(assignmentList: ArrayList<AssignmentModel>) {
        showContent(true)
        assignmentAdapter?.addItems(assignmentList)
    }

    /**
     * Clears the list and shows the empty state. Setting isFirstLoad to false makes later
     * refreshes show the empty state right away as well.
     */
    override fun onFilterDataError() {
        isFirstLoad = false
        showContent(false)
        assignmentAdapter?.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AssignmentFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The guards skip setting the refresh indicator to the state it already has.
     */
    override fun showRefreshing() {
        if (binding.swipeRefresh.isRefreshing) return
        binding.swipeRefresh.isRefreshing = true
    }

    override fun hideRefreshing() {
        if (binding.swipeRefresh.isRefreshing)
            binding.swipeRefresh.isRefreshing = false
    }

    @SuppressLint("SetTextI18n")
    private fun showContent(show: Boolean) {
        if (show) {
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyStateLayout.root.visibility = View.GONE
        } else {
            binding.emptyStateLayout.root.visibility = View.VISIBLE
            if (hasActiveFilters()) binding.recyclerView.visibility = View.VISIBLE
            else binding.recyclerView.visibility = View.GONE

            if (!hasActiveFilters()) {
                binding.emptyStateLayout.emptyImage.setImageDrawable(
                        AppLogger.getDrawable(R.drawable.empty_state_drawable, context)
                )

                if (presenter.isStudent()) {
                    binding.emptyStateLayout.emptyText.text = metaData?.name +
                            getString(R.string.has_not_sumitted_any_assignment)

                    binding.emptyStateLayout.emptyText.text = metaData?.name.toString() +
                            getString(R.string.has_not_assigned_assignment)
                } else if (presenter.isParent()) {
                    binding.emptyStateLayout.emptyText.text = getString(R.string.your_ward_has_not_assigned_assignment)
                } else {
                    binding.emptyStateLayout.emptyText.text = getString(R.string.studentnotSubmittedAssignment)
                    binding.emptyStateLayout.emptyText.text = getString(R.string.studentnotSubmittedAssignments)
                }

            } else {
                binding.emptyStateLayout.emptyText.text = getString(R.string.your_filters_returned_no_results)
                binding.emptyStateLayout.emptyImage.setImageDrawable(
                        AppLogger.getDrawable(R.drawable.filtered_empty_state, context)
                )
            }
        }
    }

    /**
     * Drops every filter: fetches the unfiltered list, clears the widgets and the applied state,
     * and disables the filter entry. Because checkedDateRadioId is a companion field, its reset to
     * 0 reaches every instance.
     */
    override fun onRefresh() {
        presenter.getAssignments(metaData?.userId
                ?: -1, tab!!.tabCategory)
        resetFilterViews()
        clearSelections()
        isFilterUpdated = true
        setFilterEnabled(false)

        if (!isFirstLoad) {
            showContent(false)
        }
    }

    /**
     * Wipes only the applied state; resetFilterViews resets the widgets. pendingTestTypes is left
     * as it is.
     */
    private fun clearSelections() {
        selectedCourseIdsSaved.clear()
        selectedCourseIds.clear()
        selectedBatchIds.clear()
        selectedTestTypes.clear()
        checkedDateRadioId = 0
        isCustomDateSelected = false
        startDateText = null
        endDateText = null
    }

    /**
     * Clearing the boxes fires their change listeners, which remove 1 and 2 from pendingTestTypes.
     * clearCheck fires the date listener with -1, which changes nothing.
     */
    private fun resetFilterViews() {
        batchAdapter?.clearSelection()
        courseAdapter?.clearSelection()

        offlineTestCheckBox?.isChecked = false
        offlineTestCheckBox?.isSelected = false
        onlineTestCheckBox?.isChecked = false
        onlineTestCheckBox?.isSelected = false

        try {
            dateRadioGroup?.clearCheck()
        } catch (e: Exception) {
            AppLogger.w(e)
        }
    }

    /**
     * Reverses Apply by ticking each box whose type is in the applied set.
     */
    private fun restoreTestTypeCheckboxes() {
        onlineTestCheckBox?.isChecked = selectedTestTypes.contains(1)
        offlineTestCheckBox?.isChecked = selectedTestTypes.contains(2)
    }

    /**
     * Throws away unapplied date and test-type edits. Batch and course ticks are reset the next
     * time the sheet is shown instead.
     */
    private fun onFilterSheetDismissed(dialog: DialogInterface) {
        try {
            dateRadioGroup?.check(checkedDateRadioId)
        } catch (e: Exception) {
            AppLogger.w(e)
        }

        // Re-checking the boxes refills the pending selection through their listeners
        pendingTestTypes.clear()
        restoreTestTypeCheckboxes()
    }


    /**
     * Holds state shared by every instance: checkedDateRadioId carries over between fragments and
     * is read whenever any sheet is set up, shown or dismissed.
     */
    companion object Factory {
        private var isFilterUpdated = false
        var checkedDateRadioId = 0

        /**
         * metaData may be null, in which case this class falls back to -1 as the user id.
         */
        fun newInstance(metaData: MetaData?, tab: Tab): AssignmentFilterFragment {
            val llmFragment = AssignmentFilterFragment()
            val bundle = Bundle()

            bundle.run {
                putParcelable(BaseFragment.ArgKeys.metaDataKey, metaData)
                // Tab is passed as a JSON string rather than a Parcelable, so it must round-trip
                // through Gson.
                putString(BaseFragment.ArgKeys.tabKey, Gson().toJson(tab, Tab::class.java))
            }
            llmFragment.arguments = bundle
            return llmFragment
        }

    }
}
