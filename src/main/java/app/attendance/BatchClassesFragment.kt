/*
 * Shows one batch's classes for a single selected day. The screen has a horizontal strip of dates,
 * a paged list of class timings, a debounced search box and a filter sheet. Picking a day, picking
 * a date, choosing a filter, typing a search, pulling to refresh or scrolling to the end of the
 * list all call presenter.fetchClassEvents with the batch id and searchQuery, and the presenter
 * replies through showTimings or showStudentCounts. The host activity, held as
 * BatchClassesListener, supplies the batch and the mark-attendance gate. setupViews uses the
 * presenter that onCreateView injects and attaches.
 */
package app.attendance

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import co.valmera.app.ui.common.videostore.editCourse.SelectableAdapter
import co.valmera.app.ui.custom.ScrollCenterLayoutManager
import co.valmera.app.ui.tutor.attendance.AttendanceActivity
import co.valmera.app.ui.tutor.batchdetails.students.BaseDelegate

import app.util.AppConstants
import utils.TimeUtils
import app.util.ViewUtils

import databinding.FragmentBatchClassesBinding

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import events.RefreshEvent
import events.BatchCodeEvent

import app.base2.PermissionFragment

import calendar.DateAdapter
import com.google.android.material.bottomsheet.BottomSheetDialog
import decoration.SpaceItemDecoration
import dialogs.ActionDialog
import ec.DatePickerFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

class BatchClassesFragment : PermissionFragment(), ClassEventsView {

    /**
     * Set in onAttach and cleared in onDestroy; while it is null every batch id lookup falls back
     * to -1.
     */
    private var listener: BatchClassesListener? = null
    /**
     * Rebuilt by setupDateAdapter. It stays null when the batch or its createdDate is missing, and
     * the day-strip calls then do nothing.
     */
    private var dateAdapter: DateAdapter? = null
    private var timingAdapter: TimingAdapter? = null
    /**
     * Created in setupFilterSheet, which setupViews calls first, so the filter click and the close
     * button can rely on it.
     */
    private lateinit var filterBottomSheetDialog: BottomSheetDialog

    private lateinit var binding: FragmentBatchClassesBinding
    /**
     * Both flags are refreshed on every showTimings call. They decide which of three outcomes the
     * mark-attendance paths take.
     */
    private var hasEvents: Boolean = false
    private var canAddStudents: Boolean = true
    private var subscription: Disposable? = null
    /**
     * Both flags are set from event-bus callbacks and consumed in onResume, so the reload waits
     * until the screen is visible again.
     */
    private var refreshOnResume: Boolean = false
    private var refreshAttendance: Boolean = false

    private var coownerSettings: BatchCoownerSettings? = null
    private var searchDisposables: CompositeDisposable? = null
    private var searchSubject: PublishSubject<String>? = null
    /**
     * Starts empty and is replaced by each trimmed, debounced search. TextUtils.isEmpty treats
     * null and "" alike, so either one means no search is active.
     */
    private var searchQuery: String? = ""

    @Inject
    lateinit var presenter: ClassEventsContract<ClassEventsView>

    /**
     * When false, onError drops errors instead of passing them to the base class.
     */
    private var isErrorShown = false

    /**
     * dayFormat gives the short weekday name and dateFormat gives the day as yyyy-MM-dd. Both feed
     * VerticalDayModelSelected in setupViews and onDateSet.
     */
    private val dayFormat: SimpleDateFormat = SimpleDateFormat("EEE", Locale.getDefault())
    private val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    interface BatchClassesListener {
        fun getBatch(): BatchList?
        fun onAddStudentsConfirmed()
        fun canMarkAttendance(): Boolean
    }

    companion object {
        /**
         * Stores the settings under the same key that onAttach reads back, so they survive
         * fragment recreation through the arguments bundle.
         */
        fun newInstance(coownerSettings: BatchCoownerSettings): BatchClassesFragment =
            BatchClassesFragment().also {
                it.arguments = Bundle().apply {
                    putParcelable("param_coowner_settings", coownerSettings)
                }
            }

    }

    /**
     * Returns false so SearchView still runs its own close handling after the launcher row is
     * shown again.
     */
    private fun onSearchClosed(): Boolean {
        binding.llSearchLaunch.visibility = View.VISIBLE
        return false
    }

    /**
     * position indexes dateAdapter.days. The tapped day becomes the presenter's selected day, the
     * strip scrolls to it, the month label is reformatted from its date, and the classes reload
     * for that day.
     */
    private fun onDaySelected(position: Int) {
        val selectedDay = dateAdapter?.days?.get(position)
        selectedDay?.let { presenter.setSelectedDay(it) }
        binding.rvDates.smoothScrollToPosition(position)
        binding.tvMonth.text = selectedDay?.date?.let { presenter.formatDate(it) }
        presenter.fetchClassEvents(listener?.getBatch()?.batchId ?: -1, false, true, searchQuery)
    }

    /**
     * On blur the search collapses back to the launcher row only when the query is empty. A typed
     * query keeps the field open.
     */
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) return
        if (binding.searchView.query.toString().isEmpty()) {
            binding.searchView.onActionViewCollapsed()
            binding.llSearchLaunch.visibility = View.VISIBLE
        }
    }

    private fun onPickDateClicked(view: View) = showDatePicker()

    private fun onFilterClicked(view: View) {
        filterBottomSheetDialog.show()
    }

    private fun onRefreshed() {
        presenter.fetchClassEvents(listener?.getBatch()?.batchId ?: -1, false, true, searchQuery)
    }

    /**
     * Checks run in order: the host gate, then attendance permission. If the day has events,
     * AttendanceActivity opens without a specific event. Otherwise, if students exist, a toast
     * explains that they were added after this class; only a batch with no students reaches the
     * add-students dialog.
     */
    private fun onMarkAttendanceClicked(view: View) {
        if (listener?.canMarkAttendance() != true) return

        if (canTakeAttendance().not()) {
            Toast.makeText(
                context,
                getString(co.thanos.kftpn.R.string.you_dont_have_attendance_permission),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        if (hasEvents) {
            val intent = Intent(context, AttendanceActivity::class.java)
            intent.putExtra("PARAM_NO_EVENT_ATTENDANCE", true)
            intent.putExtra(
                "PARAM_DATE", presenter.getSelectedDay()?.date
            )
            intent.putExtra("param_batch_details", listener?.getBatch())
            intent.putExtra("param_coowner_settings", coownerSettings)
            intent.putExtra("PARAM_CAN_TAKE_ATTENDANCE", canTakeAttendance())
            // Request code 66 is matched in onActivityResult, which reloads the list when the
            // activity returns RESULT_OK.
            startActivityForResult(intent, 66)
            return
        }
        if (canAddStudents) {
            showToast(getString(co.thanos.kftpn.R.string.you_added_students_after_this_class))
            return
        }
        onAddStudentsClicked()
    }

    private fun onSearchIconClicked(view: View) {
        if (binding.searchView.isIconified) {
            binding.llSearchLaunch.visibility = View.GONE
            binding.searchView.isIconified = false
        }
    }

    private fun onSearchIconClicked2(view: View) {
        if (binding.searchView.isIconified) {
            binding.llSearchLaunch.visibility = View.GONE
            binding.searchView.isIconified = false
        }
    }

    private fun onSearchOpened(view: View) {
        binding.llSearchLaunch.visibility = View.GONE
    }

    fun setCoownerSettings(coownerSettings: BatchCoownerSettings) {
        this.coownerSettings = coownerSettings
    }

    override fun showProgress() {
        binding.refreshLayout?.let {
            binding.refreshLayout.isRefreshing = true
        }
    }

    /**
     * Guarded because this can be called before onCreateView has injected the presenter; until
     * then the lateinit access would throw.
     */
    override fun onRefresh2() {
        if (this::presenter.isInitialized) {
            presenter.fetchClassEvents(listener?.getBatch()?.batchId ?: -1, true, true, searchQuery)
        }
    }

    /**
     * Results handed to the view. For example, eventCount 3 and studentCount 0 set hasEvents to
     * true and canAddStudents to false; a null count counts as false.
     */
    override fun showTimings(onAppBar: Boolean, eventCount: Int?, studentCount: Int?) {

        presenter.setLoading(false)
        binding.llNoClasses.root.visibility =
            View.GONE
        binding.rvTimings.visibility = View.VISIBLE

        timingAdapter?.updateTimings(presenter.getTimings(), onAppBar)

        hasEvents = eventCount?.let { eventCount > 0 } ?: false
        canAddStudents = studentCount?.let { studentCount > 0 } ?: false


        // The final visibility depends on the adapter's item count after the update. With 0 items
        // the empty-state card shows and the list is hidden, overriding the defaults set at the
        // top of this method.
        binding.llNoClasses.root.visibility =
            if ((timingAdapter?.itemCount ?: 0) > 0) View.GONE else View.VISIBLE
        binding.rvTimings.visibility =
            if ((timingAdapter?.itemCount ?: 0) <= 0) View.GONE else View.VISIBLE

        dateAdapter?.notifyDataSetChanged()
        // Refreshes the strip's markers for the dates that have events.
        dateAdapter?.setEventDates(presenter.getSelectedDates())

        // During a search the empty card says no class was found and hides its mark-attendance
        // button. Without a search it shows the generic empty text and the button.
        if (!TextUtils.isEmpty(searchQuery)) {
            binding.llNoClasses.btnMarkattendance.visibility = View.GONE
            binding.llNoClasses.tvInfo.text = getString(co.thanos.kftpn.R.string.no_class_found)
        } else {
            binding.llNoClasses.tvInfo.text = getString(co.thanos.kftpn.R.string.all_empty_here)
            binding.llNoClasses.btnMarkattendance.visibility = View.VISIBLE
        }
    }

    override fun setupViews(view: View) {
        setupFilterSheet()
        // Starts on today: the model takes the weekday name, the day of the month and the
        // yyyy-MM-dd date. It is set on the presenter before setupDateAdapter, which looks up the
        // selected index from it.
        val date = Calendar.getInstance()
        val selectedDateModel = VerticalDayModelSelected(
            dayFormat.format(date.time),
            date.get(Calendar.DATE),
            dateFormat.format(date.time),
            false
        )
        presenter.setSelectedDay(selectedDateModel)
        binding.rvTimings.layoutManager = LinearLayoutManager(context)
        timingAdapter =
            TimingAdapter(
                requireContext(),
                presenter.getTimings(),
                canTakeAttendance()
            )
        timingAdapter?.attendanceListener = this
        binding.rvTimings.adapter = timingAdapter
        binding.rvTimings.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                val totalItemCount = binding.rvTimings.adapter?.itemCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                // Load the next page once the last timing is visible
                if (lastVisibleItem + 1 == totalItemCount && !presenter.isLoading()) {
                    if (presenter.hasMoreData()) {
                        // Unlike the other fetch calls, this one passes false as the third
                        // argument.
                        presenter.fetchClassEvents(
                            listener?.getBatch()?.batchId ?: -1,
                            false,
                            false,
                            searchQuery
                        )
                    }
                }
            }
        })
        binding.rvDates.setHasFixedSize(true)
        binding.rvDates.layoutManager = ScrollCenterLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        binding.rvDates.addItemDecoration(SpaceItemDecoration(ViewUtils.dpToPx(16f), 0))
        // The returned index is used to jump the strip to the selected day without animation.
        val datePosition = setupDateAdapter()
        datePosition?.let { binding.rvDates.scrollToPosition(it) }
        binding.tvPickDate.setOnClickListener(::onPickDateClicked)
        binding.llFilter.setOnClickListener(::onFilterClicked)
        binding.refreshLayout.setOnRefreshListener(::onRefreshed)
        setupSearch()
        binding.llNoClasses.ivIcon.setImageResource(co.thanos.kftpn.R.drawable.ic_attendance)
        binding.llNoClasses.tvInfo.text = getString(co.thanos.kftpn.R.string.all_empty_here)
        binding.llNoClasses.tvTitle.text =
            getString(co.thanos.kftpn.R.string.looks_like_you_dont_have_classes)
        binding.llNoClasses.btnMarkattendance.text = getString(co.thanos.kftpn.R.string.mark_attendance)
        binding.llNoClasses.btnMarkattendance.visibility = View.VISIBLE
        binding.llNoClasses.btnMarkattendance.setOnClickListener(::onMarkAttendanceClicked)

        // The bus subscription only sets the flags that onResume acts on later.
        subscribeToEvents()
        binding.ivSearchA.setOnClickListener(::onSearchIconClicked)
        binding.ivSearchA2.setOnClickListener(::onSearchIconClicked2)
        binding.searchView.setOnSearchClickListener(::onSearchOpened)
        binding.searchView.setOnQueryTextFocusChangeListener(::onSearchFocusChanged)


    }


    /**
     * Blocked only when the user is not the batch owner and the co-owner settings lack
     * student-management permission. A confirmed dialog hands control to the host through
     * onAddStudentsConfirmed.
     */
    fun onAddStudentsClicked() {
        if (!presenter.isCurrentBatch(listener?.getBatch()?.ownerId ?: -1)
            && coownerSettings?.studentManagementPermission != AppConstants.BooleanFlag.YES.value
        ) {
            showToast(getString(co.thanos.kftpn.R.string.you_dont_have_permission_to_add_students_ask_owner))
            return
        }
        ActionDialog(
            requireContext(),
            4,
            co.thanos.kftpn.R.drawable.ic_delete_dialog,
            getString(co.thanos.kftpn.R.string.no_students_added),
            getString(co.thanos.kftpn.R.string.there_are_no_students_in_batch_please_add),
            getString(co.thanos.kftpn.R.string.add_students),
            object : ActionDialog.ActionListener {
                override fun onCancel(i: Int) {
                }

                override fun onConfirm(i: Int) {
                    listener?.onAddStudentsConfirmed()
                }
            },
            true,
            getString(co.thanos.kftpn.R.string.cancel_caps)
        ).show()
    }

    /**
     * True for the batch owner, as decided by the presenter from ownerId (-1 when the batch is
     * missing), or when the co-owner attendance flag equals YES.
     */
    fun canTakeAttendance(): Boolean {
        return presenter.isCurrentBatch(listener?.getBatch()?.ownerId ?: -1) || coownerSettings?.attendancePermission == AppConstants.BooleanFlag.YES.value
    }


    /**
     * Preselects the current day when its yyyy-MM-dd date parses, and caps selection at now plus
     * 1000 ms. The minimum is the batch creation time when that is in the past, otherwise now; a
     * batch created yesterday allows picking from yesterday onward.
     */
    fun showDatePicker() {
        DatePickerFragment().also {
            val calendar = presenter.parseCalendar(
                presenter.getSelectedDay()?.date, "yyyy-MM-dd"
            )
            if (calendar != null)
                it.setDate(
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)
                )
            it.setMaxDate(Calendar.getInstance().timeInMillis + 1000)

            val createdCalendar = presenter.parseCalendar(
                listener?.getBatch()?.createdDate,
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
            )
            if (createdCalendar != null)
                if (createdCalendar.timeInMillis < Calendar.getInstance().timeInMillis) {
                    it.setMinDate(createdCalendar.timeInMillis)
                } else {
                    it.setMinDate(Calendar.getInstance().timeInMillis)
                }
            it.setOnDateSetListener { year: Int, month: Int, dayOfMonth: Int ->
                this.onDateSet(year, month, dayOfMonth)
            }
        }.show(childFragmentManager, DatePickerFragment.TAG)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 66) {
            if (resultCode == Activity.RESULT_OK)
                presenter.fetchClassEvents(listener?.getBatch()?.batchId ?: -1, false, true, searchQuery)
        }
    }

    /**
     * Requires the context to implement BaseDelegate.OnFragmentInteractionListener, then keeps it
     * as BatchClassesListener and reads the co-owner settings stored by newInstance.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is BaseDelegate.OnFragmentInteractionListener) throw RuntimeException("$context must implement OnFragmentInteractionListener")
        listener = context as BatchClassesListener
        arguments?.apply {
            coownerSettings =
                getParcelable("param_coowner_settings")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentBatchClassesBinding.inflate(inflater, container, false)
        // Injection happens here, before setupViews, because setupViews and every listener call
        // the presenter.
        injectDependencies()
        return binding.root
    }

    /**
     * The presenter is detached and the bus subscription and search disposables are disposed here.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
        listener = null
        if (subscription != null && subscription?.isDisposed == false) {
            subscription?.dispose()
        }
        searchDisposables?.dispose()
    }

    /**
     * Errors reach the base handling only after setErrorShown(true).
     */
    override fun onError(error: String?) {
        if (isErrorShown) {
            super.onError(error)
        }
    }

    /**
     * Each flag is cleared before it is acted on, so one bus event triggers one reload or one
     * rebuild of the date strip.
     */
    override fun onResume() {
        super.onResume()
        if (refreshOnResume) {
            refreshOnResume = false
            presenter.fetchClassEvents(listener?.getBatch()?.batchId ?: -1, false, true, searchQuery)
        }
        if (refreshAttendance) {
            refreshAttendance = false
            setupDateAdapter()
        }
    }

    /**
     * Events are mapped to flags in onRxEvent; the returned Disposable is disposed in onDestroy.
     */
    fun subscribeToEvents() {
        subscription = CompositeDisposable()
        subscription = (requireActivity().applicationContext as ValmeraApplication)
            .getEventBus().toObservable().subscribe { onRxEvent(it) }
    }

    private fun onRxEvent(event: Any) {
        if (event is RefreshEvent)
            refreshOnResume = true
        if (event is BatchCodeEvent) refreshAttendance = true
    }

    /**
     * anInt indexes presenter.getTimings(), so it must be a valid position in the current event
     * list.
     */
    override fun openAttendance(anInt: Int, isOneTimeClass: Int) {
        if (listener?.canMarkAttendance() != true) return

        if (canTakeAttendance().not()) {
            Toast.makeText(
                context,
                co.thanos.kftpn.R.string.you_dont_have_attendance_permission,
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // This matches onMarkAttendanceClicked, but it sends the chosen Timing and the
        // one-time-class flag. It also always passes true for taking attendance, since permission
        // was checked just above.
        if (hasEvents) {
            val timing: Timing = presenter.getTimings().get(anInt)
            val intent = Intent(context, AttendanceActivity::class.java)
            intent.putExtra("PARAM_EVENT", timing)
            intent.putExtra(
                "PARAM_DATE", presenter.getSelectedDay()?.date
            )
            intent.putExtra("param_batch_details", listener?.getBatch())
            intent.putExtra("param_coowner_settings", coownerSettings)
            intent.putExtra("PARAM_CAN_TAKE_ATTENDANCE", true)
            intent.putExtra("PARAM_IS_ONE_TIME_CLASS", isOneTimeClass)
            startActivityForResult(intent, 66)
            return
        }
        if (canAddStudents) {
            onTabSelected(co.thanos.kftpn.R.string.you_added_students_after_this_class)
        } else {
            onAddStudentsClicked()
        }
    }

    fun setErrorShown(isErrorShown: Boolean) {
        this.isErrorShown = isErrorShown
    }

    fun injectDependencies() {
        buildComponent().inject(this)
        presenter.attachView(this)
    }

    /**
     * Builds a two-entry sheet: my classes with id 1 and all classes with id 0. A tap passes the
     * selected id as a string to onFilterSelected.
     */
    fun setupFilterSheet() {
        filterBottomSheetDialog = BottomSheetDialog(requireContext())
        val bottomSheetView: View = layoutInflater.inflate(
            co.thanos.kftpn.R.layout.layout_attendance_filter_bottom_sheet,
            null
        )
        val rvTypes = bottomSheetView.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rv_categories)
        val btnClose = bottomSheetView.findViewById<ImageView>(co.thanos.kftpn.R.id.close)
        val tvTitle = bottomSheetView.findViewById<TextView>(co.thanos.kftpn.R.id.tv_title)
        tvTitle.text = getString(co.thanos.kftpn.R.string.filter)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val list = ArrayList<NameId>()
        list.add(NameId(getString(co.thanos.kftpn.R.string.my_classes_caps), 1))
        list.add(NameId(getString(co.thanos.kftpn.R.string.all_classes_caps), 0))
        val adapter = SelectableAdapter(
            context,
            list, java.lang.Boolean.FALSE
        ) { pos: String -> onFilterSelected(list, pos) }
        rvTypes.layoutManager = layoutManager
        rvTypes.adapter = adapter
        btnClose.setOnClickListener(::onFilterCloseClicked)
        filterBottomSheetDialog.setContentView(bottomSheetView)
    }

    /**
     * Keystrokes go into searchSubject, and debounce(750 ms) passes only the last value after a
     * pause. Typing "ma" then "mat" within 750 ms sends just "mat". The trimmed text becomes
     * searchQuery and triggers a reload on the main thread.
     */
    fun setupSearch() {
        binding.searchView.findViewById<View>(androidx.appcompat.R.id.search_plate).setBackgroundColor(
            resources.getColor(
                com.otpless.R.color.white
            )
        )
        binding.ivSearchA2.setOnClickListener(::onSearchIconClicked3)

        searchSubject = PublishSubject.create()
        // Disposes any earlier search pipeline first, so calling this again leaves only one
        // subscriber fetching.
        searchDisposables?.dispose()
        searchDisposables = CompositeDisposable()
        val searchDisposable = searchSubject!!
            .debounce(750, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                searchQuery = if (it != null) it.trim() else null
                presenter.fetchClassEvents(listener?.getBatch()?.batchId ?: -1, false, true, searchQuery)
            }, { throwable -> throwable.printStackTrace() })

        searchDisposables!!.add(searchDisposable)
        binding.searchView.setOnCloseListener(::onSearchClosed)
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit to SearchView's default handling; reloads come only
            // from text changes.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                searchSubject?.onNext(newText)
                return true
            }
        })
    }

    private fun onSearchIconClicked3(view: View) {
        if (binding.searchView.isIconified) {
            binding.llSearchLaunch.visibility = View.GONE
            binding.searchView.isIconified = false
        }
    }

    /**
     * The id string is matched against each entry's itemId.toString(), for example "1" selects the
     * my-classes label. If nothing matches, the label becomes empty. The id is sent to
     * presenter.setBatchId before the reload.
     */
    private fun onFilterSelected(filters: ArrayList<NameId>, id: String) {
        filterBottomSheetDialog.dismiss()
        presenter.setBatchId(id)
        val msg = filters.firstNotNullOfOrNull { if (it.itemId.toString() == id) it else null }?.itemName ?: ""
        binding.tvFilterList.text = msg
        presenter.fetchClassEvents(listener?.getBatch()?.batchId ?: -1, false, true, searchQuery)
    }

    /**
     * The picker's month is zero-based, as Calendar.MONTH expects, so it is set directly. The
     * strip is rebuilt so the new day can be found, then the list reloads with true as the second
     * argument.
     */
    private fun onDateSet(year: Int, month: Int, dayOfMonth: Int) {
        val cal = Calendar.getInstance()
        cal.set(Calendar.YEAR, year)
        cal.set(Calendar.MONTH, month)
        cal.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        presenter.setSelectedDay(
            VerticalDayModelSelected(
                dayFormat.format(cal.time),
                cal.get(Calendar.DAY_OF_MONTH),
                dateFormat.format(cal.time),
                false
            )
        )
        val datePosition = setupDateAdapter()
        datePosition?.let { binding.rvDates.smoothScrollToPosition(it) }
        presenter.fetchClassEvents(listener?.getBatch()?.batchId ?: -1, true, true, searchQuery)
    }

    private fun onFilterCloseClicked(v: View) = filterBottomSheetDialog.dismiss()

    /**
     * Always shows the empty card and hides the list. Only shouldUpdate == false picks the text
     * and button from the search state; true or null shows the generic text and hides the button.
     */
    override fun showStudentCounts(present: Int?, absent: Int?, shouldUpdate: Boolean?) {
        binding.llNoClasses.root.visibility = View.VISIBLE
        binding.rvTimings.visibility = View.GONE
        if (shouldUpdate == false) {
            if (!TextUtils.isEmpty(searchQuery)) {
                binding.llNoClasses.btnMarkattendance.visibility = View.GONE
                binding.llNoClasses.tvInfo.text = getString(co.thanos.kftpn.R.string.no_class_found)
            } else {
                binding.llNoClasses.tvInfo.text = getString(co.thanos.kftpn.R.string.all_empty_here)
                binding.llNoClasses.btnMarkattendance.visibility = View.VISIBLE
            }
        } else {
            binding.llNoClasses.tvInfo.text = getString(co.thanos.kftpn.R.string.all_empty_here)
            binding.llNoClasses.btnMarkattendance.visibility = View.GONE
        }
        dateAdapter?.notifyDataSetChanged()
    }

    override fun hideProgress() {
        binding.refreshLayout?.let {
            binding.refreshLayout.isRefreshing = false
        }
    }

    /**
     * Sets the month label, then builds the day list from the batch's ISO createdDate and marks
     * the presenter's selected day. It returns that index, or null when there is no batch, no
     * createdDate or no match, so callers scroll only when a position exists.
     */
    fun setupDateAdapter(): Int? {
        binding.tvMonth.text = presenter.formatDate(presenter.getSelectedDay()?.date ?: "")
        dateAdapter = listener?.getBatch()?.createdDate?.let { date ->
            DateAdapter(
                activity,
                presenter.getAttendanceDays(TimeUtils.stringToDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"))
            )
        }
        val datePosition = dateAdapter?.days?.let { presenter.findSelectedIndex(it) }
        datePosition?.let { dateAdapter?.setSelectedPosition(it) }
        dateAdapter?.let {
            it.setOnDaySelectedListener { position -> onDaySelected(position) }
        }
        // Also runs when dateAdapter is null, which clears the strip.
        binding.rvDates.adapter = dateAdapter
        return datePosition
    }

}
