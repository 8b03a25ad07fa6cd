/*
 * Shows a searchable, paged list of live courses, lets the user select some up to a cap, and
 * submits the selection through a RenleRelViewModel that is shared across the host activity.
 * onCreateView inflates the binding and gets the view model, and setupViews uses both, so
 * onCreateView must run first. Course pages arrive on coursesLiveData1 as a pair of a search flag
 * and a CourseListModel. A search replaces the adapter's list, and reaching the bottom of the list
 * appends the next page. The selection count lives in the view model's batch counter: the adapter
 * updates it through onSelectionChanged, and an observer holds it at 10 or below.
 */
package co.valmera.app.ui.tutor.zoom

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import co.valmera.app.R
import co.valmera.app.data.model.renleRel.courseList.CourseListModel
import co.valmera.app.data.model.renleRel.courseList.LiveCourseModel
import co.valmera.app.ui.common.renleRel.courseList.CourseListAdapter
import co.valmera.app.ui.common.renleRel.courseList.CourseListAdapter.CourseSelectionListener
import com.google.gson.JsonArray
import databinding.ZoomBatchBinding
import app.base2.PermissionFragment
import app.base2.Status
import renlerel.RenleRelViewModel
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class ZoomCourseFragment : PermissionFragment(), CourseSelectionListener {


    override fun showToastRes(resId: Int) {
        showToast(getString(resId))

    }

    private lateinit var binding: ZoomBatchBinding
    private lateinit var viewModel: RenleRelViewModel

    var liveCourses: ArrayList<LiveCourseModel>? = null
    var courseAdapter : CourseListAdapter? = null
    var viewType: String? = null

    // Search and pagination
    private var searchTimer = Timer()
    /**
     * Built with the constructing thread's looper, so Timer callbacks post through it and reach
     * the view model and views on that thread rather than on the Timer's background thread.
     */
    private val handler = Handler()
    /**
     * Passed to fetchCourses as its sort order; a page holds the view model's course limit.
     */
    private val pageSize = 1

    companion object {

        /**
         * Stores viewType under "PARAM_TYPE_VIEW", the same key setupViews reads back, so the two
         * keys must stay equal.
         */
        fun create(viewType: String): ZoomCourseFragment {
            val fragment = ZoomCourseFragment()
            val args = Bundle()
            args.putString("PARAM_TYPE_VIEW", viewType)
            fragment.arguments = args
            return fragment
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // setUserVisibleHint can be called before the view exists; waiting until the fragment is
        // resumed means onCreateView has already set viewModel, which is lateinit and would throw
        // if read earlier.
        if(isResumed) {
            if (isVisibleToUser) {
                viewModel.getBatchCounter().value?.let { viewModel.setSelectionCount(it) }
                // Selection stays enabled only while the course counter is zero or less.
                courseAdapter?.setSelectionEnabled(viewModel.getCourseCounter().value!! <= 0)
                courseAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun setupViews(root: View?) {
        viewType = arguments?.getString("PARAM_TYPE_VIEW")

        // The field outlives the view, so a recreated view reuses the existing list instead of
        // starting a new one.
        if (liveCourses == null) {
            liveCourses = ArrayList()
        }

        setupSearch()
        setupRecyclerView()
        observeViewModel()

        binding.tvMaxCourses.text = getString(R.string.zoom_max_courses)
    }

    private fun setupSearch() {
        binding.layoutSearch.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Debounce: search runs 500 ms after the last keystroke
                searchTimer.cancel()
                // A cancelled Timer cannot be scheduled again, so each keystroke needs a fresh
                // Timer.
                searchTimer = Timer()
                searchTimer.schedule(object : TimerTask() {
                    override fun run() {
                        handler.post {
                            viewModel.setSearchText(s.toString())
                            // Passing true marks the result as a search, so handleCourseResponse
                            // replaces the list instead of appending to it.
                            fetchCourses(true)
                        }
                    }
                }, 500)
            }
        })
    }

    override fun onCourseClicked(liveCourse: LiveCourseModel, position: Int, isAdded: Boolean) {

    }

    override fun getSelectedCount(): Int? {
        return viewModel.getBatchCounter().value
    }

    fun submitSelection() {
      // Can be called from outside before onCreateView has run; in that case nothing is submitted.
      if(::viewModel.isInitialized) {
          viewModel.selectEntities(buildSelectedRequest(), 2)
      }
    }

    // CourseSelectionListener implementation
    override fun onSelectionChanged(selectedCount: Int) {
        // Passes the adapter's value to addToBatchCounter; the batch-counter observer then
        // re-applies the cap.
        viewModel.addToBatchCounter(selectedCount)
    }

    private fun fetchCourses(isFromSearch: Boolean) {
        viewModel.fetchCourses(isFromSearch, getSelectedCourseIds(), pageSize)
    }

    // Get all selected course IDs (from liveCourses and the adapter)
    private fun getSelectedCourseIds(): ArrayList<Int> {
        // The two sources are merged as they are, so a course selected in both appears twice.
        val selectedIds = ArrayList<Int>()

        // Add from liveCourses
        liveCourses?.forEach { course ->
            if (ViewUtils.isTrue(course.isSelected)) {
                course.courseId?.let { selectedIds.add(it.toInt()) }
            }
        }

        // Add from CourseListAdapter
        courseAdapter?.getSelectedIds()?.let { ids ->
            selectedIds.addAll(ids)
        }

        return selectedIds
    }



    // Build request for selected courses
    private fun buildSelectedRequest(): JsonArray {
        val jsonArray = JsonArray()

        // Add selected from adapter
        courseAdapter?.getCourses()?.forEach { course ->
            val id = course.courseId?.toInt()
            // A null id is checked as -1, so a course without an id goes through the same validity
            // test.
            if (!ViewUtils.isInvalid(id ?: -1)) {
                if (ViewUtils.isTrue(course.isSelected)) {
                    // Adds the original courseId value, not its Int conversion.
                    jsonArray.add(course.courseId)
                }
            }
        }
        return jsonArray

    }

    private fun observeViewModel() {
        viewModel.coursesLiveData1.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgress()
                }
                Status.SUCCESS -> {
                    hideProgress()
                    // The total count is read from the second element of the pair; the label is
                    // shown only when that count is valid.
                    val count = resource.data?.second?.count ?:  null
                    if(ViewUtils.isValid(count)) {
                        binding.tvCount.text = getString(R.string.courses_recipientList, count)
                        binding.tvCount.visibility = View.VISIBLE
                    }
                    // The first element of the pair is the isFromSearch flag that was passed to
                    // fetchCourses.
                    handleCourseResponse(resource.data?.first!!, resource.data!!.second)
                }
                Status.ERROR -> {
                    hideProgress()
                    onError(resource.error?.localizedMessage ?: getString(R.string.some_error_occurred))
                }
                else -> {}
            }
        }

        viewModel.getBatchCounter().observe(viewLifecycleOwner) { count ->
            viewModel.setSelectionCount(count ?: 0)
            // Example: a selection that raises the counter to 11 shows the max-courses error, and
            // addToBatchCounter(-1) brings it back to 10. The observer then fires again with 10
            // and takes no further action.
            if((count ?: 0) >  10) {
                onTabSelected(R.string.zoom_max_courses_error)
                viewModel.addToBatchCounter(-1)
            }
        }
    }

    private fun handleCourseResponse(isFromSearch:Boolean, data: CourseListModel) {
        // Clears the loading flag so the scroll listener may request the next page.
        viewModel.setCoursesLoading(false)
        data.liveCourseListModel?.let { courses ->
            if (isFromSearch) {
                courseAdapter?.updateCourses(true, courses)
            } else {
                courseAdapter?.updateCourses(false, courses)
            }
        }
    }

    private fun setupRecyclerView() {

        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        // The adapter starts empty, is filled by handleCourseResponse, and reports selections back
        // to this fragment.
        courseAdapter = CourseListAdapter(ArrayList(), this, -1)
        binding.recyclerView.adapter = courseAdapter
        // Initial load, treated as a page load rather than a search.
        viewModel.fetchCourses(false, getSelectedCourseIds(), pageSize)

        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // canScrollVertically(1) is false only at the bottom; checking for the idle state
                // means a fling triggers at most one request.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The loading and has-more flags stop duplicate requests while a page is in
                    // flight and stop requests once the last page has arrived.
                    if (!viewModel.isCoursesLoading() && viewModel.isHasMoreCourses()) {
                        fetchCourses(false)
                    }
                }
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing result intent and a missing "PARAM_CODE" extra both end in the same auth-error
        // toast.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            data?.let { intent ->
                intent.getStringExtra("PARAM_CODE")?.let { code ->
                    viewModel.searchBatches(code)
                } ?: run {
                    showToast(getString(R.string.zoom_auth_error))
                }
            } ?: run {
                showToast(getString(R.string.zoom_auth_error))
            }

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ZoomBatchBinding.inflate(inflater, container, false)
        val view = binding.root
        parentView = view
        // Scoped to the activity, so other fragments in the same activity see the same counters
        // and course data.
        viewModel = ViewModelProvider(requireActivity())[RenleRelViewModel::class.java]
        return view
    }

    override fun onDestroyView() {
        // Cancels the pending debounce and any posted search so neither runs against a destroyed
        // view.
        searchTimer.cancel()
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

}
