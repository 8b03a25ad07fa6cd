/*
 * Turns each avatar UI state from the view model into one-off actions on its fragment: refreshing
 * the item list, opening the avatar editor, and showing or hiding the long-press bottom sheet. The
 * three checks run in that order for every state. The sheet branch acts on every state, so any
 * state without showActionSheet asks to dismiss the sheet. The editor launch is skipped without
 * notice when the fragment has no context or no activity class is available.
 */
package us.zoom.feature.videoeffects.ui.avatar

import android.content.Intent
import kotlinx.coroutines.flow.FlowCollector
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.proguard.Zm3DAvatarUiState
import us.zoom.proguard.ZmActivityLauncher
import us.zoom.proguard.ZmLog

internal class AvatarStateCollector(
    private val fragment: Zm3DAvatarFragment,
) : FlowCollector<Zm3DAvatarUiState> {
    override suspend fun emit(value: Zm3DAvatarUiState) {
        if (value.needRefresh) {
            fragment.refreshItems()
        }
        if (value.needLaunchEditAvatar) {
            // 跳转自定义avatar编辑界面
            val avatarType = value.editAvatarType
            val avatarIndex = value.editAvatarIndex
            // Context is null once the fragment is detached, and then the editor is not opened.
            val context = fragment.context
            if (context != null) {
                // The editor activity class comes from the service's api, and a null api or class
                // also skips the launch.
                val activityClass = ZmVideoEffectsServiceImpl.getInstance().api?.createAvatarActivityClass
                if (activityClass != null) {
                    // Any exception from building or starting the intent is only logged, so emit
                    // returns normally and collection of later states goes on.
                    try {
                        val intent = Intent(context, activityClass)
                            .apply {
                                putExtra("extra_edit_avatar_type", avatarType)
                                putExtra("extra_edit_avatar_index", avatarIndex)
                            }
                        ZmActivityLauncher.startActivity(context, intent)
                    } catch (e: Exception) {
                        ZmLog.error("ZmVirtualBackgroundFragment", "launch CreateCustomized3DAvatarActivity: $e")
                    }
                }
            }
        }
        if (value.showActionSheet) {
            // 弹出长按的选项
            val state = value.actionState
            // A null activity means nothing is shown for this state.
            fragment.activity?.supportFragmentManager?.let {
                Zm3DAvatarBottomSheet.show(it, state)
            }
        } else {
            // This runs for every state without showActionSheet, not only right after one that
            // showed the sheet.
            fragment.activity?.supportFragmentManager?.let {
                Zm3DAvatarBottomSheet.dismiss(it)
            }
        }
    }
}
