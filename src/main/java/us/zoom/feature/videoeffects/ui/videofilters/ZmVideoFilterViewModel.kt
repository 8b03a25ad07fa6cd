/*
 * Turns video effect callbacks into a refresh signal for the filter list. init registers the
 * instance both as a VideoEffectsCallback and as a listener on the emitter, and onCleared removes
 * both. Between those two points, finished category 1 downloads and filter select or deselect
 * events each emit one event into a shared flow, which the fragment collects to redraw. Factory
 * builds the model from its three dependencies.
 */
package us.zoom.feature.videoeffects.ui.videofilters

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.VideoEffectsCallback
import us.zoom.proguard.VideoEffectsCallbackSource
import us.zoom.proguard.VideoFilterEmitter
import us.zoom.proguard.VideoFilterEmitterCallback
import us.zoom.proguard.VideoFilterItem
import us.zoom.proguard.VideoFilterUseCase
import us.zoom.proguard.ZmLog

class ZmVideoFilterViewModel(
    val callbackDataSource: VideoEffectsCallbackSource,
    val vfUseCase: VideoFilterUseCase,
    val emitter: VideoFilterEmitter,
) : ViewModel(), VideoEffectsCallback, VideoFilterEmitterCallback {
    companion object {
        private const val TAG = "ZmVideoFilterViewModel"
    }

    /**
     * There is no replay and no buffer. With no collector, an emitted value is simply dropped;
     * otherwise emit suspends until every collector has received it.
     */
    private val refreshEvents = MutableSharedFlow<Any>()
    val refreshEventsFlow: SharedFlow<Any> = refreshEvents

    private fun refreshUI() {
        // Launching lets callbacks that cannot suspend still emit. The job is cancelled when
        // viewModelScope is cleared.
        viewModelScope.launch {
            refreshEvents.emit(Any())
        }
    }

    public override fun onCleared() {
        // Unregistering stops callbacks from reaching a cleared model whose scope can no longer
        // launch refreshes.
        callbackDataSource.unregisterVECallback(this)
        emitter.removeListener(this)
        super.onCleared()
    }

    init {
        callbackDataSource.registerVECallback(this)
        emitter.addListener(this)
    }

    override fun onFaceMakeupDataDownloaded(result: Boolean, type: Int, index: Int, category: Int) {
        // Only downloads of category 1 concern the video filters
        if (category != 1) {
            return
        }
        ZmLog.log(TAG, "onFaceMakeupDataDownloaded() called with: result = [$result], type = [$type], index = [$index], category = [$category]")
        // A failed download skips the use case update, but the UI is still refreshed below.
        if (result) {
            vfUseCase.onItemDownloaded(type, index)
        }
        refreshUI()
    }

    override fun onFilterDeselected(item: VideoFilterItem) {
        refreshUI()
    }

    override fun onFilterSelected(item: VideoFilterItem) {
        refreshUI()
    }

    class Factory(
        val callbackDataSource: VideoEffectsCallbackSource,
        val vfUseCase: VideoFilterUseCase,
        val emitter: VideoFilterEmitter,
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The cast is unchecked: this model is returned whatever modelClass asks for.
            return ZmVideoFilterViewModel(callbackDataSource, vfUseCase,emitter) as T
        }
    }
}
