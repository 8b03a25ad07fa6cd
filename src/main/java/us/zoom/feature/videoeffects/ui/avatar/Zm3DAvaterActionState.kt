/*
 * Immutable description of an avatar action sheet: target item, offered actions and cancel
 * callback.
 */
package us.zoom.feature.videoeffects.ui.avatar

import us.zoom.proguard.AvatarItem

data class Zm3DAvaterActionState(
    val targetItem: AvatarItem? = null,
    val actions: List<AvatarActionItem> = emptyList(),
    val onCancel: () -> Unit = {}
)
