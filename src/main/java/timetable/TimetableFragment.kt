/*
 * Shows a strip of selectable dates and a paged, searchable, filterable list of timetable events
 * for the selected date, and sends event taps to deep links, an edit screen, a delete confirmation
 * or a test screen. Every reload goes through loadEvents, which passes the date, the search text,
 * appliedFilters and filterType to the injected presenter. The presenter answers through the
 * HomePresenter callbacks this class implements, such as showTimetableEvents, showProgress and
 * onEventDeleted. The current date is always read as dayModels at the date adapter's
 * selectedPosition. onCreateView must run first, because it inflates the binding and injects and
 * attaches the presenter; onDestroy detaches it and disposes the search subscription.
 */
package timetable

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base2.PermissionFragment
import calendar.DateAdapter
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.model.timetable.TimetableEvent
import co.valmera.app.ui.custom.ScrollCenterLayoutManager
import co.valmera.app.ui.student.cms.instructions.InstructionsActivity
import co.valmera.app.ui.student.cms.web.CMSWebviewActivity
import co.valmera.app.ui.student.testdetails.givetest.WebTestActivity
import co.valmera.app.ui.tutor.home.timetable.create.CreateEventActivity
import co.thanos.kftpn.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import databinding.BottomSheetFilterBinding
import databinding.FragmentTimetableBinding
import dialog.ConfirmDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import listeners.ConfirmListener
import app.util.AmountCalculator
import app.util.AppConstants
import app.util.AppLogger
import util.DatePickerFactory
import app.util.DeeplinkNavigator
import java.util.Calendar
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Is both the view that the injected presenter calls back and the owner of that presenter. The
 * host context must implement OnFragmentInteractionListener, or attaching fails.
 */
class TimetableFragment : PermissionFragment(), HomePresenter {

    @Inject
    lateinit var presenter: BasePresenter<HomePresenter>

    private lateinit var binding: FragmentTimetableBinding
    /**
     * Filled in setupViews and null before that, so every read is null-safe. Index 30 is the
     * starting selection used by setupViews, onRefresh2 and setupDateStrip.
     */
    private var dayModels: ArrayList<VerticalDayModelSelected>? = null
    /**
     * Assigned only in setupEventList, so a showTimetableEvents call that comes earlier would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var timetableAdapter: TimetableAdapter
    /**
     * Its selectedPosition indexes dayModels to give the current date. While it is null, every
     * date handed to loadEvents is null.
     */
    private var dateAdapter: DateAdapter? = null

    // Ids of the checked filters: 1, 2 and 3 for the three check boxes of the filter sheet
    private val appliedFilters = hashSetOf<Int>()
    // 1 when "my classes" is picked in the filter sheet, else 0
    private var filterType: Int = 0

    /**
     * Set by setupHelpVideo to the first help video of the add-event type, and opened when the
     * help layout is tapped.
     */
    private var helpVideo: HelpVideoData? = null

    /**
     * Receives every search text change. The debounced subscription in setupSearch turns a burst
     * of changes into one reload. Values sent before that subscription exists are dropped, because
     * a PublishSubject does not replay them.
     */
    private val searchSubject = PublishSubject.create<String>()
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Holds the search subscription and is disposed in onDestroy. After that, any disposable added
     * to it is disposed at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Declares no methods; onAttach only checks that the host implements it and keeps a reference
     * until onDestroy.
     */
    interface OnFragmentInteractionListener

    companion object {
        @JvmField
        val TAG: String = TimetableFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(): TimetableFragment {
            return TimetableFragment().apply { arguments = Bundle() }
        }

        @JvmStatic
        fun newInstance(toPerformApiWork: Boolean): TimetableFragment {
            return TimetableFragment().apply {
                // The flag is read back in onAttach into loaded. The no-argument newInstance
                // leaves the key out, so loaded becomes false.
                arguments = Bundle().apply { putBoolean("TO_PERFORM_API_WORK", toPerformApiWork) }
            }
        }
    }

    // region Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
        // With loaded true, setupViews loads events even when the fragment is not visible or a
        // permission is still pending.
        arguments?.let { loaded = it.getBoolean("TO_PERFORM_API_WORK", false) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The binding must exist before setupPresenter, because attaching the presenter may lead
        // to view callbacks that touch it.
        binding = FragmentTimetableBinding.inflate(inflater, container, false)
        setupPresenter()
        return binding.root
    }

    override fun onDestroy() {
        presenter.detachView()
        disposables.dispose()
        listener = null
        super.onDestroy()
    }
    // endregion

    // region Setup
    private fun setupPresenter() {
        // Injection fills the lateinit presenter. Without it, attachView and every later presenter
        // call would throw.
        buildComponent().inject(this)
        presenter.attachView(this)
    }

    override fun setupViews(view: View) {
        // Builds the day list before the title, the date strip and any reload read index 30 from
        // it.
        dayModels = AppLogger.createDayModels(Calendar.getInstance(), 30)
        binding.tvDate.text = presenter.formatDateTitle(dayModels?.get(30)?.date)

        binding.ivDateDropdown.setImageDrawable(AppLogger.getDrawable(R.drawable.ic_chevron_down_black, requireContext()))
        binding.ivFilter.setImageDrawable(AppLogger.getDrawable(R.drawable.ic_filter_outline, requireContext()))

        setupSearch()
        setupDateStrip()
        setupEventList()
        setupHelpVideo()
        setClickListeners()

        // Loads at once when the fragment was created with the API-work flag, or when it is
        // visible and no permission request is pending.
        if (loaded || (isVisible && !isPermissionPending)) {
            onRefresh2()
        }
    }

    override fun onRefresh2() {
        // Only checks that the list is non-empty before reading index 30. It reloads with clear
        // set to true, then marks a permission as pending.
        dayModels?.let { if (it.size > 0) {
            loadEvents(it[30].date, true)
            setPermissionPending(true)
        } }
    }

    fun setClickListeners() {
        binding.ivSearch.setOnClickListener { expandSearchView() }
        binding.tvFilter.setOnClickListener { showFilterSheet() }
        binding.llFilter.setOnClickListener { showFilterSheet() }
        binding.tvDate.setOnClickListener { showDatePicker() }
        binding.llDate.setOnClickListener { showDatePicker() }
    }

    private fun setupSearch() {
        // Recolours the search field's inner plate so that it matches the white background.
        binding.searchView.findViewById<View>(com.draw.vj.R.id.search_plate)
            .setBackgroundColor(resources.getColor(com.otpless.R.color.white))
        // The debounce waits 750 ms after the last change. For example, typing "abc" in quick
        // succession gives one reload for "abc". observeOn moves the reload onto the main thread,
        // where loadEvents reads the SearchView.
        searchSubject.debounce(750, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                loadEvents(dateAdapter?.let { dayModels?.get(it.selectedPosition)?.date }, true)
            }, { it.printStackTrace() })
            .let { disposables.add(it) }
        // Shows the title row again when the search closes. Returning false lets SearchView finish
        // its own close handling.
        binding.searchView.setOnCloseListener { binding.llTitle.visibility = View.VISIBLE; false }
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean { searchSubject.onNext(newText); return true }
            // Submitting does nothing extra, because the debounced text change already reloads.
            override fun onQueryTextSubmit(query: String): Boolean = false
        })
    }

    private fun setupDateStrip() {
        binding.rvDates.run {
            setHasFixedSize(true)
            // Keeps the selected date centred while the strip scrolls.
            layoutManager = ScrollCenterLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        }
        dateAdapter = DateAdapter(activity, dayModels).also { adapter ->
            adapter.setInitialPosition(30)
            // A tap on a date updates the title, scrolls the tapped date into place and reloads
            // the list from its first page.
            adapter.setOnDateSelectListener { position ->
                binding.tvDate.text = presenter.formatDateTitle(dayModels?.get(position)?.date)
                binding.rvDates.smoothScrollToPosition(position)
                loadEvents(dayModels?.get(position)?.date, true)
            }
        }
        binding.rvDates.adapter = dateAdapter
        // Shows the starting date without animation on first layout.
        binding.rvDates.scrollToPosition(30)
    }

    private fun setupEventList() {
        binding.rvEvents.setHasFixedSize(true)
        binding.rvEvents.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)

        // The adapter starts empty and is filled only by showTimetableEvents.
        timetableAdapter = TimetableAdapter(requireContext(), presenter, arrayListOf()).apply {
            setListener(object : TimetableAdapter.Listener {
                override fun openDeeplink(timetableEvent: TimetableEvent) {
                    // Events without a deep link model ignore the tap.
                    timetableEvent.deeplinkModel?.let {
                        DeeplinkNavigator.router.route(requireContext(), it, null)
                    }
                }

                override fun showEventOptions(timetableEvent: TimetableEvent) {
                    val dialog = BottomSheetDialog(requireContext()).apply {
                        val view = this@TimetableFragment.layoutInflater
                            .inflate(R.layout.layout_bottomsheet_2_option_new, null)
                        // Hides the shared sheet layout's header so that only the edit, delete and
                        // cancel rows show.
                        view.findViewById<LinearLayout>(R.id.ll_header).visibility =
                            View.GONE
                        val tvEdit = view.findViewById<TextView>(R.id.tv_option_1)
                        val tvDelete = view.findViewById<TextView>(R.id.tv_option_2)
                        val tvCancel = view.findViewById<TextView>(R.id.tv_cancel)
                        tvEdit.setText(R.string.label_edit_details)
                        tvDelete.setText(R.string.label_delete_event)
                        tvEdit.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_edit_pencil_grey, 0, 0, 0
                        )
                        tvDelete.setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.ic_cross_round, 0, 0, 0
                        )
                        tvEdit.visibility = View.VISIBLE
                        tvDelete.visibility = View.VISIBLE
                        // The sheet closes on either choice. Delete then waits for a second
                        // confirmation in confirmDelete.
                        tvEdit.setOnClickListener {
                            editEvent(timetableEvent)
                            dismiss()
                        }
                        tvDelete.setOnClickListener {
                            confirmDelete(timetableEvent)
                            dismiss()
                        }
                        tvCancel.setOnClickListener { dismiss() }
                        setContentView(view)
                    }
                    dialog.show()
                }

                private fun editEvent(timetableEvent: TimetableEvent) {
                    // When the presenter reports no edit rights, edit does nothing apart from
                    // closing the sheet.
                    if (presenter.canEditEvents()) {
                        openEditEvent(timetableEvent)
                    }
                }
            })
        }
        binding.rvEvents.adapter = timetableAdapter

        binding.rvEvents.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                // Infinite scroll: lastPos + 1 == itemCount means the last row is visible. For
                // example, with 20 items, last index 19 gives 20 == 20.
                val llm = rv.layoutManager as LinearLayoutManager?
                llm?.findLastVisibleItemPosition()?.let { lastPos ->
                    rv.adapter?.let {
                        // isLoading stops duplicate page requests while scrolling continues. clear
                        // set to false appends the next page instead of replacing the list.
                        if (lastPos+1 == it.itemCount && !presenter.isLoading && presenter.hasMorePages())
                            loadEvents(dateAdapter?.let { dayModels?.get(it.selectedPosition)?.date }, false)
                    }
                }
            }
        })
    }

    private fun setupHelpVideo() {
        // With no video list, the method returns before the visibility or the click listener is
        // set.
        val helpVideos = presenter.helpVideos ?: return
        helpVideos
            .filterNotNull()
            .firstOrNull { it.type == AppConstants.HelpVideoType.ADD_TIMETABLE_EVENT.value }
            ?.let { helpVideo = it }

        // The help button shows only when a matching video exists and the presenter allows
        // editing. In every other case it is hidden.
        helpVideo?.let {
            if (presenter.canEditEvents()) {
                binding.layoutHelpVideos.root.visibility = View.VISIBLE
                binding.layoutHelpVideos.tvHelpText.text = it.buttonText
            } else {
                binding.layoutHelpVideos.root.visibility = View.GONE
            }
        } ?: run { binding.layoutHelpVideos.root.visibility = View.GONE }

        binding.layoutHelpVideos.root.setOnClickListener {
            helpVideo?.let { DeeplinkNavigator.router.openHelpVideo(requireContext(), it) }
        }
    }
    // endregion

    // region Presenter callbacks
    override fun onEventDeleted() {
        // Reloads the list from its first page so that the deleted event disappears.
        showToast(getString(R.string.label_event_delete_success))
        loadEvents(dateAdapter?.let { dayModels?.get(it.selectedPosition)?.date }, true)
    }

    override fun showProgress() { binding.layoutProgress.progressBar.visibility = View.VISIBLE }
    override fun hideProgress() { binding.layoutProgress.progressBar.visibility = View.GONE }

    override fun openTestLink(testLink: TestLinkModel.TestLink?, baseModel: TestBaseModel?) {
        if (testLink != null) {
            // ProProfs tests open in a web test screen with request code 1324. onActivityResult
            // does not act on that code.
            if (testLink.onlineTestType == AppConstants.OnlineTestType.PRO_PROFS.value)
                startActivityForResult(
                    Intent(activity, WebTestActivity::class.java)
                        .putExtra("PARAM_TEST", baseModel)
                        .putExtra("PARAM_URL", testLink.url),
                    1324)
            else {
                // A null isNative counts the same as YES and opens the instructions screen. Any
                // other value opens the CMS web view with the test URL.
                if (testLink.isNative == null ||
                    testLink.isNative == AppConstants.BooleanFlag.YES.value) {
                    startActivity(
                        Intent(activity, InstructionsActivity::class.java)
                            .putExtra("PARAM_TEST_ID", testLink.testId)
                            .putExtra("PARAM_CMS_ACT", testLink.cmsAccessToken)
                    )
                } else
                    startActivity(Intent(activity, CMSWebviewActivity::class.java)
                        .putExtra("PARAM_CMS_URL", testLink.url))
            }
        } else {
            // A null test link still opens the instructions screen, with null test id and token
            // extras.
            startActivity(
                Intent(activity, InstructionsActivity::class.java)
                    .putExtra("PARAM_TEST_ID", testLink?.testId)
                    .putExtra("PARAM_CMS_ACT", testLink?.cmsAccessToken)
            )
        }
    }

    override fun showTimetableEvents(
        timetableEvents: ArrayList<TimetableEvent>?,
        nextInstant: String?,
        isLastPage: Boolean?
    ) {
        // nextInstant and isLastPage go to the adapter together with the page of events, which
        // uses them for paging.
        timetableAdapter.update(nextInstant, isLastPage, timetableEvents)
        // Shows the empty-state view whenever the adapter ends up with no items, including after a
        // filtered or searched load.
        binding.llNoEvents.visibility = if (timetableAdapter.itemCount < 1) View.VISIBLE else View.GONE
    }
    // endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 9132 is the request code of both openCreateEvent and openEditEvent. A successful create
        // or edit reloads the selected date from its first page.
        if (requestCode == 9132 && resultCode == Activity.RESULT_OK) {
            loadEvents(dateAdapter?.let { dayModels?.get(it.selectedPosition)?.date }, true)
        }
    }

    // region Fragment actions
    fun expandSearchView() {
        // Opens the search only when it is collapsed, so that a repeated tap does not hide the
        // title row again.
        if (binding.searchView.isIconified) {
            binding.llTitle.visibility = View.GONE
            binding.searchView.isIconified = false
        }
    }

    fun openEditEvent(event: TimetableEvent) {
        // Sends the strip's selected date, not a date taken from the event, together with the
        // event's id, name, start time and batch name.
        startActivityForResult(
            Intent(activity, CreateEventActivity::class.java)
                .putExtra("PARAM_IS_UPDATING", true)
                .putExtra("PARAM_EVENT_ID", event.id)
                .putExtra("PARAM_EVENT_NAME", event.name)
                .putExtra("PARAM_EVENT_DATE", dateAdapter?.let { dayModels?.get(it.selectedPosition)?.date })
                .putExtra("PARAM_EVENT_TIME", event.startTime)
                .putExtra("PARAM_BATCH_NAME", event.batchName),
            9132)
    }

    private fun loadEvents(date: String?, clear: Boolean) {
        // While search is active, a reload happens only if the presenter reports a query.
        // Otherwise every call loads with the current text, filters and filter type. clear decides
        // between replacing and appending.
        if (presenter.isSearchActive) {
            if (presenter.hasActiveQuery)
                presenter.loadTimetable(date, binding.searchView.query.toString(), appliedFilters, filterType, clear)
        } else {
            presenter.loadTimetable(date, binding.searchView.query.toString(), appliedFilters, filterType, clear)
        }
    }

    fun openCreateEvent() {
        startActivityForResult(
            Intent(activity, CreateEventActivity::class.java)
                .putExtra("PARAM_IS_UPDATING", false),
            9132)
    }

    fun showDatePicker() {
        // The bounds come from AmountCalculator, and the preselected day is the strip's current
        // date parsed with the same yyyy-MM-dd pattern that is later used to match the picked
        // date.
        val start = AmountCalculator.getDateMillis(31, false)
        val end = AmountCalculator.getDateMillis(30, true)
        val selected = AmountCalculator.parseDate(
            dateAdapter?.let { dayModels?.get(it.selectedPosition)?.date }, "yyyy-MM-dd")?.time
        val picker = DatePickerFactory.create(start, end, selected)
        // The picked millis are formatted as yyyy-MM-dd and looked up in the strip. A date not
        // found there gives a negative index and is ignored. A found date updates the title, the
        // scroll position, the selection and the list.
        picker.addOnPositiveButtonClickListener { sel ->
            dateAdapter?.indexOf(AmountCalculator.formatDate(sel as Long, "yyyy-MM-dd"))?.takeIf { it >= 0 }?.let { idx ->
                binding.tvDate.text = presenter.formatDateTitle(dayModels?.get(idx)?.date)
                binding.rvDates.smoothScrollToPosition(idx)
                dateAdapter?.selectPosition(idx)
                loadEvents(dayModels?.get(idx)?.date, true)
            }
        }
        // Uses the child fragment manager, so the picker is tied to this fragment.
        picker.show(childFragmentManager, "MP")
    }

    fun confirmDelete(event: TimetableEvent) {
        val dialog = ConfirmDialog.newInstance(
            getString(R.string.cancel), getString(R.string.delete),
            getString(R.string.label_delete_event),
            getString(R.string.label_confirmation_delete_event_timetable))
        dialog.setListener(object : ConfirmListener {
            // Deletion runs only after confirmation. Cancel just closes the dialog.
            override fun onConfirm() { dialog.dismiss(); presenter.deleteEvent(event.id) }
            override fun onCancel() { dialog.dismiss() }
        })
        // When there is no host activity, the dialog is not shown.
        activity?.supportFragmentManager?.let { dialog.show(it, ConfirmDialog.TAG) }
    }

    fun showFilterSheet() {
        // Each call builds a new sheet and binding, so no sheet state survives between openings.
        val dialog = BottomSheetDialog(requireContext())
        val b = BottomSheetFilterBinding.inflate(layoutInflater)

        // The class filter row shows only to users who may edit events.
        if (presenter.canEditEvents()) b.llClassFilter.visibility = View.VISIBLE
        else b.llClassFilter.visibility = View.GONE
        // Works on a copy, so toggles change appliedFilters only when Apply is pressed. Closing
        // the sheet discards them.
        val localFilters = HashSet<Int>()
        localFilters.addAll(appliedFilters)
        // The boxes are checked before their listeners are attached, so restoring saved state does
        // not fire the toggle handlers.
        if (localFilters.contains(1))
            b.cbFilterOne.isChecked = true
        if (localFilters.contains(2))
            b.cbFilterTwo.isChecked = true
        if (localFilters.contains(3))
            b.cbFilterThree.isChecked = true

        b.llFilterOne.setOnClickListener { clickFilterOne(b, it) }
        b.llFilterTwo.setOnClickListener { clickFilterTwo(b, it) }
        b.llFilterThree.setOnClickListener { clickFilterThree(b, it) }

        b.cbFilterOne.setOnCheckedChangeListener { button, isChecked -> onFilterOneToggled(localFilters, b, button, isChecked) }

        // The class-type choice is enabled only while filter 1 is on.
        if (localFilters.contains(1)) {
            b.rgClassType.getChildAt(0).isEnabled = true
            b.rgClassType.getChildAt(1).isEnabled = true
            if (filterType == 0)
                // With filterType 0, checks whichever of the first two radio children is not
                // rb_my_classes. If child 0 is rb_my_classes, child 1 gets checked.
                b.rgClassType.check(if (b.rgClassType.getChildAt(0).id == R.id.rb_my_classes) b.rgClassType.getChildAt(1).id else b.rgClassType.getChildAt(0).id)
        } else {
            b.rgClassType.getChildAt(0).isEnabled = false
            b.rgClassType.getChildAt(1).isEnabled = false
        }
        b.cbFilterTwo.setOnCheckedChangeListener { button, isChecked -> onFilterTwoToggled(localFilters, button, isChecked) }
        b.cbFilterThree.setOnCheckedChangeListener { button, isChecked -> onFilterThreeToggled(localFilters, button, isChecked) }
        b.tvClearAll.setOnClickListener { onClearFilters(b, localFilters, it) }
        b.ivClose.setOnClickListener { onDismissSheetClick(dialog, it) }
        b.btnApply.setOnClickListener { onApplyFilters(localFilters, b, dialog, it) }
        dialog.setContentView(b.root)
        dialog.show()
    }

    /**
     * performClick toggles the box and fires its change listener, so a tap on the row acts like a
     * tap on the box.
     */
    private fun clickFilterOne(b: BottomSheetFilterBinding, view: View?) { b.cbFilterOne.performClick() }
    private fun clickFilterTwo(b: BottomSheetFilterBinding, view: View) { b.cbFilterTwo.performClick() }
    private fun clickFilterThree(b: BottomSheetFilterBinding, view: View) { b.cbFilterThree.performClick() }

    private fun onFilterOneToggled(localFilters: HashSet<Int>, b: BottomSheetFilterBinding, button: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            localFilters.add(1)
            b.rgClassType.getChildAt(0).isEnabled = true
            b.rgClassType.getChildAt(1).isEnabled = true
        } else {
            localFilters.remove(1)
            // Unchecking filter 1 resets the class type to my classes before both choices are
            // disabled.
            b.rgClassType.check(R.id.rb_my_classes)
            b.rgClassType.getChildAt(0).isEnabled = false
            b.rgClassType.getChildAt(1).isEnabled = false
        }
    }

    private fun onFilterTwoToggled(localFilters: HashSet<Int>, button: CompoundButton, isChecked: Boolean) {
        if (isChecked) localFilters.add(2) else localFilters.remove(2)
    }

    private fun onFilterThreeToggled(localFilters: HashSet<Int>, button: CompoundButton, isChecked: Boolean) {
        if (isChecked) localFilters.add(3) else localFilters.remove(3)
    }

    private fun onClearFilters(b: BottomSheetFilterBinding, localFilters: HashSet<Int>, view: View) {
        // Each uncheck fires the toggle listeners, which remove the ids. clear then empties
        // localFilters.
        b.cbFilterOne.isChecked = false
        b.cbFilterThree.isChecked = false
        b.cbFilterTwo.isChecked = false
        // After clearing, the class type rests on my classes, so an Apply right afterwards sets
        // filterType to 1.
        b.rgClassType.check(R.id.rb_my_classes)
        localFilters.clear()
    }

    private fun onDismissSheetClick(dialog: BottomSheetDialog, view: View) {
        dialog.dismiss()
    }

    private fun onApplyFilters(localFilters: HashSet<Int>, b: BottomSheetFilterBinding, dialog: BottomSheetDialog, view: View) {
        appliedFilters.clear()
        appliedFilters.addAll(localFilters)
        // The filter type is read from the radio group even when filter 1 is off.
        filterType = if (b.rgClassType.checkedRadioButtonId == R.id.rb_my_classes) 1 else 0
        // The outline icon marks that no filter is applied, and the coloured icon marks one or
        // more.
        if (localFilters.isEmpty()) {
            binding.ivFilter.setImageDrawable(AppLogger.getDrawable(R.drawable.ic_filter_outline, requireContext()))
        } else {
            binding.ivFilter.setImageDrawable(AppLogger.getDrawable(R.drawable.ic_filter_color_primary_14dp, requireContext()))
        }
        // Reloads the selected date from its first page with the new filters before closing the
        // sheet.
        loadEvents(dateAdapter?.let { dayModels?.get(it.selectedPosition)?.date }, true)
        dialog.dismiss()
    }
    // endregion
}
