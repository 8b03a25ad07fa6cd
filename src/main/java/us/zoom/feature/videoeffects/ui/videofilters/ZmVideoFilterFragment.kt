/*
 * Shows the video filter list and forwards taps on it to the filter use case. onCreate obtains
 * ZmVideoFilterViewModel through the DI container's factory. onViewCreated then subscribes to the
 * view model's refresh events and attaches a VideoFilterAdapter whose clicks go through
 * onClickVFItem. Both paths end in refreshItems, which redraws the list. viewModel must be set
 * before onViewCreated runs, so onCreate has to come first.
 */
package us.zoom.feature.videoeffects.ui.videofilters

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.feature.videoeffects.ui.ZmAbsVideoEffectsFragment
import us.zoom.proguard.ToastUtils
import us.zoom.proguard.VideoFilterItem
import us.zoom.proguard.ZmLog
import us.zoom.videomeetings.R

class ZmVideoFilterFragment : ZmAbsVideoEffectsFragment() {
    companion object {
        private const val TAG = "ZmVideoFilterFragment"
    }

    override fun getFragmentName(): String {
        return TAG
    }

    /**
     * Assigned in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ZmVideoFilterViewModel

    private fun onClickVFItem(item: VideoFilterItem) {
        ZmLog.log(TAG, "onClickVFItem() called, item=$item")
        // The availability check runs before select, so an unavailable item only produces a toast
        // and is never selected.
        if (viewModel.vfUseCase.isFilterUnavailable(item)) {
            // getContext() is null once the fragment is detached, and the message passed on is
            // then null.
            ToastUtils.show(getContext()?.getString(R.string.zm_video_effects_toast_filter_unavailable_with_avatars_210764), 1)
            return
        }
        // The list is redrawn only when select reports true; a false result leaves the items
        // untouched.
        if (viewModel.vfUseCase.select(item)) {
            refreshItems()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel = ViewModelProvider(
            this,
            ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.viewModelFactory(),
        )[ZmVideoFilterViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This needs viewModel, so it depends on onCreate having run.
        registerEvents()

        // The adapter takes its own use case from the DI container rather than reading
        // viewModel.vfUseCase.
        val adapter = VideoFilterAdapter(ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.videoFilterUseCase())
        adapter.setListener(object : VideoFilterAdapter.Listener {
            override fun onItemClick(item: VideoFilterItem) {
                onClickVFItem(item)
            }
        })
        binding.recyclerView.adapter = adapter
    }

    private fun registerEvents() {
        // Refresh the items on every refresh event while the view is resumed
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection stops whenever the view drops below RESUMED and restarts on resume. The
            // flow keeps no replay, so events emitted while paused are not delivered later.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.refreshEventsFlow.collect {
                    refreshItems()
                }
            }
        }
    }

}
