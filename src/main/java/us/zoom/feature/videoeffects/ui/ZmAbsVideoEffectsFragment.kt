/*
 * Shows a grid of video effect items and refreshes it shortly after each resume. onCreateView
 * inflates the binding, and onViewCreated then picks the grid's column count from the display's
 * shape. On resume, a lifecycle-scoped coroutine waits and calls refreshItems, and pause cancels
 * that wait. Every callback logs under a name that each subclass supplies.
 */
package us.zoom.feature.videoeffects.ui

import android.content.Context
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import kotlinx.coroutines.launch
import us.zoom.proguard.DisplayUtils
import us.zoom.proguard.ZmLog
import us.zoom.proguard.VideoEffectsFragmentBinding
import us.zoom.uicommon.fragment.ZMFragment
import kotlinx.coroutines.Job

abstract class ZmAbsVideoEffectsFragment : ZMFragment() {

    lateinit var binding: VideoEffectsFragmentBinding

    /**
     * The one pending delayed refresh, kept so that a later resume or a pause can cancel it; null
     * until the first resume.
     */
    private var delayRefreshJob: Job? = null

    companion object {
        private const val TAG = "ZmAbsVideoEffectsFragment"

        private const val DELAY_REFRESH_TIME = 100L

        private const val GRID_COLUMN_COUNT_LANDSCAPE = 4

        private const val GRID_COLUMN_COUNT_PORTRAIT = 3
    }

    /**
     * Refreshes the items after a short delay, cancelling any refresh
     * that is still pending.
     */
    private fun delayRefreshWhenResume() {
        ZmLog.log(TAG, "${getFragmentName()}: delayRefreshWhenResume() called, delay time is ${DELAY_REFRESH_TIME}ms")
        // Cancelling first keeps at most one refresh pending when resumes come close together.
        delayRefreshJob?.cancel()
        delayRefreshJob = lifecycleScope.launch {
            try {
                kotlinx.coroutines.delay(DELAY_REFRESH_TIME)
            } catch (e: Exception) {
                ZmLog.log(TAG, "${getFragmentName()}: delayRefreshWhenResume exception catched: $e")
                return@launch
            }

            refreshItems()
        }
    }

    override fun onAttach(context: Context) {
        ZmLog.log(TAG, "${getFragmentName()}: onAttach() called")
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ZmLog.log(TAG, "${getFragmentName()}: onCreate() called")
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        ZmLog.log(TAG, "${getFragmentName()}: onCreateView() called")
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container.
        binding = VideoEffectsFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        ZmLog.log(TAG, "${getFragmentName()}: onDestroy() called")
        super.onDestroy()
    }

    override fun onDestroyView() {
        ZmLog.log(TAG, "${getFragmentName()}: onDestroyView() called")
        super.onDestroyView()
    }

    override fun onDetach() {
        ZmLog.log(TAG, "${getFragmentName()}: onDetach() called")
        super.onDetach()
    }

    override fun onPause() {
        ZmLog.log(TAG, "${getFragmentName()}: onPause() called")
        // Keeps a refresh that has not fired yet from running while paused.
        delayRefreshJob?.cancel()
        super.onPause()
    }

    override fun onResume() {
        ZmLog.log(TAG, "${getFragmentName()}: onResume() called")
        super.onResume()

        delayRefreshWhenResume()
    }

    override fun onStart() {
        ZmLog.log(TAG, "${getFragmentName()}: onStart() called")
        super.onStart()
    }

    override fun onStop() {
        ZmLog.log(TAG, "${getFragmentName()}: onStop() called")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ZmLog.log(TAG, "${getFragmentName()}: onViewCreated() called")

        // A null display size falls back to Point() at 0,0, which counts as landscape below and
        // gives four columns.
        val point = DisplayUtils.getDisplaySize(view.context) ?: Point()
        // A square display also counts as landscape; e.g. 1080x2400 gives three columns and
        // 2400x1080 gives four.
        val columnCount =
            if (point.x >= point.y) GRID_COLUMN_COUNT_LANDSCAPE else GRID_COLUMN_COUNT_PORTRAIT
        val layoutManager =
            GridLayoutManager(context, columnCount, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.layoutManager = layoutManager
    }

    fun refreshItems() {
        ZmLog.log(TAG, "${getFragmentName()}: refreshItems() called")
        // When not resumed, the adapter is not redrawn, but the activity callback below still runs
        // whether or not the fragment is resumed.
        if (isResumed) {
            binding.recyclerView.adapter?.notifyDataSetChanged()
        }

        (activity as? ZmVideoEffectsActivity)?.refreshCanEditUI()
    }

    abstract fun getFragmentName(): String
}
