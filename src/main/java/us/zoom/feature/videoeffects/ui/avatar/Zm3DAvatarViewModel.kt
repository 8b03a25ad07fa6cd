/*
 * Turns 3D avatar download callbacks and avatar item events into a stream of AvatarUiState values
 * for the UI to collect. The view model registers with the callback data source and the emitter
 * when built, and detaches in onCleared. Most events end by emitting a bare refresh state. A
 * successful download first marks the item as downloaded in AvatarUseCase. showAvatarActions
 * builds an action sheet whose choices call back into the use cases. The flow has no replay, so
 * states emitted while nothing collects are dropped.
 */
package us.zoom.feature.videoeffects.ui.avatar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import us.zoom.proguard.AvatarEmitter
import us.zoom.proguard.AvatarItem
import us.zoom.proguard.AvatarItemListener
import us.zoom.proguard.AvatarUiState
import us.zoom.proguard.AvatarUseCase
import us.zoom.proguard.CallbackDataSource
import us.zoom.proguard.Custom3DAvatarCallback
import us.zoom.proguard.CusAvatarUseCase
import us.zoom.proguard.ZmLog

class Zm3DAvatarViewModel(
    val callbackDataSource: CallbackDataSource,
    val avatarUseCase: AvatarUseCase,
    val cusAvatarUseCase: CusAvatarUseCase,
    val emitter: AvatarEmitter
) : ViewModel(), Custom3DAvatarCallback, AvatarItemListener {

    companion object {
        private const val C = "Zm3DAvatarViewModel"
    }

    /**
     * Builds a Zm3DAvatarViewModel from the four dependencies whatever modelClass is asked for;
     * the cast is unchecked, so requesting another class fails only where the result is used.
     */
    class Factory(
        val callbackDataSource: CallbackDataSource,
        val avatarUseCase: AvatarUseCase,
        val cusAvatarUseCase: CusAvatarUseCase,
        val emitter: AvatarEmitter
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return Zm3DAvatarViewModel(
                callbackDataSource,
                avatarUseCase,
                cusAvatarUseCase,
                emitter
            ) as T
        }
    }

    /**
     * The writable side stays private; the UI sees only the read-only SharedFlow below.
     */
    private val mutableState = MutableSharedFlow<AvatarUiState>()
    val state: SharedFlow<AvatarUiState> = mutableState

    /**
     * Paired with the removal in onCleared, which stops the data source and emitter from calling
     * this instance after it is cleared.
     */
    init {
        callbackDataSource.registerVECallback(this)
        emitter.addListener(this)
    }

    override fun onCleared() {
        callbackDataSource.unregisterVECallback(this)
        emitter.removeListener(this)
        super.onCleared()
    }

    override fun onCustom3DAvatarAllElementsInDefaultComponentDownloaded(result: Boolean) {
        ZmLog.d(
            C,
            "onCustom3DAvatarAllElementsInDefaultComponentDownloaded() called, result=$result"
        )
        if (result) {
            // default components are ready, open the avatar creator
            launchCreateAvatarUI2()
        }
        // Runs on success and failure alike, so the UI redraws either way.
        refreshUI()
    }

    override fun onCustom3DAvatarAllElementsInAvatarDownloaded(
        result: Boolean,
        type: Int,
        index: Int
    ) {
        ZmLog.d(
            C,
            "onCustom3DAvatarAllElementsInDefaultComponentDownloaded() called, result=$result, type=$type, index=$index"
        )
        // Only a successful download marks the item at this type and index as downloaded.
        if (result) {
            avatarUseCase.updateDownloaded(type, index)
        }
        refreshUI()
    }

    override fun onFaceMakeupDataDownloaded(
        result: Boolean,
        type: Int,
        index: Int,
        category: Int
    ) {
        // Events for any category other than 5 are dropped here, before logging and without a
        // refresh.
        if (category != 5) {
            return
        }

        ZmLog.d(
            C,
            "onFaceMakeupDataDownloaded() called with: result = [$result], type = [$type], index = [$index], category = [$category]"
        )
        if (result) {
            avatarUseCase.updateDownloaded(type, index)
        }
        refreshUI()
    }

    override fun launchCreateAvatarUI2(item: AvatarItem?) {
        ZmLog.d(C, "launchCreateAvatarUI(), item=$item")
        viewModelScope.launch {
            // A null item opens the creator with no preset; otherwise the item's type and index go
            // along with the open request.
            if (item == null) {
                mutableState.emit(AvatarUiState(openAvaterCreator = true))
            } else {
                mutableState.emit(
                    AvatarUiState(
                        openAvaterCreator = true,
                        type = item.type,
                        index = item.index,
                    )
                )
            }
        }
    }

    override fun onAvatarItemChanged(item: AvatarItem) {
        refreshUI()
    }

    override fun onAvatarItemUpdated(item: AvatarItem) {
        refreshUI()
    }

    /**
     * Returns false without emitting anything when the item is not actionable. Otherwise it builds
     * the Select, optional Remove and Use actions, each acting on the item passed to it and then
     * closing the sheet. The sheet is emitted in a coroutine, so true means the sheet was
     * requested, not that it is shown.
     */
    fun showAvatarActions(item: AvatarItem): Boolean {
        if (!item.isActionable()) {
            return false
        }

        val actions = mutableListOf<AvatarActionItem>()
        actions.add(
            AvatarActionItem.SelectAction {
                avatarUseCase.selectItem(it)
                dismissAvatarActions()
            }
        )

        // Remove is offered only when the use case reports custom avatars as removable.
        if (avatarUseCase.isRemovable) {
            actions.add(
                AvatarActionItem.RemoveAction {
                    removeCustomAvatar(it)
                    dismissAvatarActions()
                }
            )
        }

        actions.add(
            AvatarActionItem.UseAction {
                canUseAvatarItem(it)
                dismissAvatarActions()
            }
        )

        if (actions.size > 0) {
            viewModelScope.launch {
                mutableState.emit(
                    AvatarUiState(
                        showAvatarActions = true,
                        actionSheetState = Zm3DAvaterActionState(
                            targetItem = item,
                            actions = actions,
                            onCancel = { dismissAvatarActions() }
                        ))
                )
            }
        }

        return true
    }

    /**
     * The use case is reset and the UI refreshed even when delete fails; the delete result only
     * goes back to the caller.
     */
    fun removeCustomAvatar(item: AvatarItem): Boolean {
        val ret = cusAvatarUseCase.delete(item)
        avatarUseCase.reset()
        refreshUI()
        return ret
    }

    fun isAvatarItemSelected(item: AvatarItem): Boolean {
        return avatarUseCase.isSelected(item)
    }

    fun canUseAvatarItem(item: AvatarItem): Boolean {
        return avatarUseCase.canUse(item)
    }

    /**
     * Emits two states: a hide for the sheet, then a refresh request through refreshUI.
     */
    fun dismissAvatarActions() {
        viewModelScope.launch {
            mutableState.emit(AvatarUiState(showAvatarActions = false))
        }
        refreshUI()
    }

    /**
     * The emitted state sets only refresh; every other field keeps its AvatarUiState default.
     */
    private fun refreshUI() {
        viewModelScope.launch {
            mutableState.emit(AvatarUiState(refresh = true))
        }
    }
}
