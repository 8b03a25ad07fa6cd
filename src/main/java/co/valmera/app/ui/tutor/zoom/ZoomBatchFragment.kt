/*
 * Shows a searchable, paged list of batches that the user can select, backed by a
 * RenleRelViewModel shared across the activity. setupViews wires the search box, the RecyclerView
 * and the LiveData observers, and the first fetch starts as soon as the adapter exists. Reaching
 * the bottom of the list fetches again when the view model reports no load in progress and more
 * batches available. Each keystroke restarts a 500 ms Timer whose task posts back through handler
 * to set the search text and refetch. The selection total lives in the view model's course
 * counter, and an observer keeps it at ten or below.
 */
package co.valmera.app.ui.tutor.zoom

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import co.valmera.app.R
import co.valmera.app.data.model.zoomAuth.ZoomBatchListModel
import co.valmera.app.data.model.zoomAuth.ZoomBatchModel
import co.valmera.app.ui.base.Resource
import app.base2.PermissionFragment
import app.base2.Status
import databinding.ZoomBatchBinding
import renlerel.RenleRelViewModel
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

class ZoomBatchFragment : PermissionFragment(), BatchListAdapter.BatchListener {
    private lateinit var binding: ZoomBatchBinding
    private lateinit var viewModel: RenleRelViewModel
    /**
     * Never changes, so every fetchBatches call from this fragment passes 1.
     */
    private val page = 1
    /**
     * A var because a cancelled java.util.Timer accepts no new tasks, so each keystroke replaces
     * it with a fresh one.
     */
    private var searchTimer = Timer()
    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment and
     * brings timer callbacks back onto that thread.
     */
    private val handler = Handler()
    private var adapter: BatchListAdapter? = null
    private var viewType: String? = null
    private var batchList: ArrayList<ZoomBatchModel>? = null

    override fun showMessage(message: Int) {
        showToast(getString(message))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, s: Bundle?): View {
        binding = ZoomBatchBinding.inflate(inflater, container, false)
        val root = binding.root
        setParentView2(root)
        // Scoped to the activity, so counters and batch state are shared with other fragments of
        // the same activity.
        viewModel = ViewModelProvider(requireActivity()).get(RenleRelViewModel::class.java)
        return root
    }

    fun submitSelection() {
        // The adapter must already exist from setupRecyclerView, because the !! throws on a null
        // adapter.
        if (::viewModel.isInitialized) {
            viewModel.selectEntities(adapter?.getSelectedIdsJson()!!, 3)
        }
    }

    override fun getSelectedCount(): Int? {
        return viewModel.getCourseCounter().value
    }


    override fun updateSelectedCount(count: Int) {
        viewModel.addToCourseCounter(count)
    }

    private fun requestBatches(showProgressBar: Boolean) = viewModel.fetchBatches(showProgressBar, page)


    private fun observeViewModel() {
        val batchLoadObserver = BatchLoadObserver()
        // Both observers are tied to the view lifecycle, so they stop when onDestroyView runs.
        viewModel.getBatchesLiveData().observe(viewLifecycleOwner, Observer { result -> batchLoadObserver.handleResource(result) })
        val maxBatchCountObserver = MaxBatchCountObserver()
        viewModel.getCourseCounter().observe(viewLifecycleOwner,Observer {
            maxBatchCountObserver(it as Int)
        })
    }

    private inner class BatchLoadObserver {
        /**
         * In the successful payload, first is the flag telling the adapter whether to append, and
         * second is the list model.
         */
        fun handleResource(result: Resource<Pair<Boolean, ZoomBatchListModel>>) {
            when (result.status) {
                Status.LOADING -> showProgress()
                Status.ERROR -> {
                    hideProgress()
                    val message = result.error?.localizedMessage ?: getString(R.string.some_error_occurred)
                    onError(message)
                }
                Status.SUCCESS -> {
                    hideProgress()
                    val recipientCount = result.data?.second?.count
                    // The recipient count label stays in its previous visibility unless ViewUtils
                    // accepts the count.
                    if (ViewUtils.isValid(recipientCount)) {
                        binding.tvRecipientCount.apply {
                            visibility = View.VISIBLE
                            text = getString(R.string.batches_recipientList, recipientCount)
                        }
                    }
                    updateBatchList(result.data?.first!!, result.data!!.second)
                }
            }
        }
    }

    fun updateBatchList(appendBatches: Boolean, batchListModel: ZoomBatchListModel) {
        // Clearing the loading flag lets the scroll listener request the next fetch.
        viewModel.setBatchesLoading(false)
        batchListModel.zoomBatchModel?.let { list -> adapter?.updateList(appendBatches, list) }
    }

    fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = BatchListAdapter(ArrayList(), this)
        binding.recyclerView.adapter = adapter
        requestBatches(false)
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The call returns false once the list cannot scroll further down, meaning the
                // last row is on screen.
                val moveDownBy1: Boolean = recyclerView.canScrollVertically(1)
                if (!moveDownBy1 && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // If the list stops at the bottom while a fetch is still running, no duplicate
                    // request is made.
                    if (!viewModel.isBatchesLoading() && viewModel.isHasMoreBatches()) {
                        requestBatches(false)
                    }
                }
            }
        })
    }

    private fun setupSearch() {
        binding.layoutSearch.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // For example, typing "ab" quickly: "a" schedules a task for 500 ms, then "b"
                // cancels that timer and schedules a new one, so only one fetch runs, for "ab".
                searchTimer.cancel()
                searchTimer = Timer()
                val timerTask = SearchTimerTask(this@ZoomBatchFragment, s)
                searchTimer.schedule(timerTask, 500)
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
    }

    /**
     * run() executes on the Timer's background thread, so the view model work is posted to the
     * fragment's handler.
     */
    private class SearchTimerTask(private val fragment: ZoomBatchFragment, private val sequence: CharSequence?) : TimerTask() {
        override fun run() {
            fragment.handler.post {
                applySearchQuery(sequence, fragment)
            }
        }

        companion object {
            fun applySearchQuery(sequence: CharSequence?, fragment: ZoomBatchFragment) {
                // Empty or null text sets the search text to null. A refetch follows either way,
                // this time with the progress bar shown.
                if (!sequence.isNullOrEmpty())
                    fragment.viewModel.setBatchSearchText(sequence.toString())
                else
                    fragment.viewModel.setBatchSearchText(null)
                fragment.requestBatches(true)
            }
        }
    }

    private inner class MaxBatchCountObserver {
        operator fun invoke(it: Int) {
            // Example: the counter goes from 10 to 11. The error appears, then the -1 brings it
            // back to 10, which fires this observer again with 10 and stores 10.
            viewModel.setSelectionCount(it)
            // At most 10 batches can be selected; undo the last selection beyond that
            if (it > 10) {
                onTabSelected(R.string.zoom_max_batches_error)
                viewModel.addToCourseCounter(-1)
            }
        }
    }

    override fun setupViews(view: View) {
        viewType = arguments?.getString("PARAM_TYPE_VIEW")
        batchList = arrayListOf()
        setupSearch()
        setupRecyclerView()
        observeViewModel()
        binding.tvMaxBatches.apply {
            text = getString(R.string.zoom_max_batches)
        }
    }

    /**
     * On becoming visible, this re-syncs the selection count from the shared counter. Selection is
     * enabled only while the batch counter is zero or less, and a null batch counter makes the !!
     * throw.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isResumed && isVisibleToUser) {
            viewModel.getCourseCounter().value?.let {
                viewModel.setSelectionCount(it)
            }
            if (adapter != null) {
                val isSelectionEnabled = viewModel.getBatchCounter().value!! as Int <=0
                adapter?.setSelectionEnabled(isSelectionEnabled)
            }
            // Redraws every row so each checkbox reflects the enabled state just set.
            adapter?.notifyDataSetChanged()
        }
    }

    override fun onBatchChecked(liveBatchModel: ZoomBatchModel, adapterPosition: Int, checked: Boolean) {}

    override fun onDestroyView() {
        // Cancelling the timer and the posted runnables keeps a pending search from running after
        // the view is gone.
        searchTimer.cancel()
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request 10001 with RESULT_OK, the PARAM_CODE extra is passed to searchBatches, and a
        // missing extra shows the auth error toast.
        if (requestCode == 10001 && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("PARAM_CODE")?.let { code ->
                viewModel.searchBatches(code)
            } ?: showToast(getString(R.string.zoom_auth_error))

        }
    }

    companion object {
        /**
         * The type stored under PARAM_TYPE_VIEW is read back into viewType by setupViews.
         */
        fun newInstance(type: String): ZoomBatchFragment {
            val fragment = ZoomBatchFragment()
            val args = Bundle()
            args.putString("PARAM_TYPE_VIEW", type)
            fragment.arguments = args
            return fragment
        }
    }
}
