/*
 * Holds the virtual background use case for the fragment and turns emitter callbacks into signals
 * on uiState. It registers itself with the emitter when built and unregisters in onCleared, so the
 * emitter holds it only for the view model's lifetime. Each item-changed callback emits a fresh
 * object, and the fragment refreshes on any value, so the payload carries no data.
 */
package us.zoom.feature.videoeffects.ui.virtualbackground

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.VideoEffectsEventEmitter
import us.zoom.proguard.VideoEffectsEventListener
import us.zoom.proguard.VirtualBackgroundItem
import us.zoom.proguard.VirtualBackgroundUseCase

class ZmVirtualBackgroundViewModel(
    val vbUseCase: VirtualBackgroundUseCase,
    val emitter: VideoEffectsEventEmitter
) : ViewModel(), VideoEffectsEventListener {

    companion object {
        private const val TAG = "ZmVirtualBackgroundViewModel"
    }

    /**
     * No replay or buffer: emit waits until every collector takes the value, and with no collector
     * the value is dropped.
     */
    private val _uiState = MutableSharedFlow<Any>()
    val uiState: SharedFlow<Any> = _uiState

    init {
        emitter.addListener(this)
    }

    private fun refreshUI() {
        // emit suspends, so it runs in viewModelScope, which is cancelled when the view model is
        // cleared.
        viewModelScope.launch {
            _uiState.emit(Any())
        }
    }

    override fun onCleared() {
        emitter.removeListener(this)
        super.onCleared()
    }

    override fun onVirtualBackgroundItemChanged(item: VirtualBackgroundItem) {
        refreshUI()
    }

    class Factory(
        val vbUseCase: VirtualBackgroundUseCase,
        val emitter: VideoEffectsEventEmitter
    ) : ViewModelProvider.Factory {

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return ZmVirtualBackgroundViewModel(
                vbUseCase, emitter
            ) as T
        }
    }
}
