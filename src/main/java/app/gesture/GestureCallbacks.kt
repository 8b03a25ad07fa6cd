/*
 * Bundles optional tap, drag, drop and cancel callbacks with a mutable bounds rectangle that
 * starts at Rect.Zero.
 */
package app.gesture

import androidx.compose.ui.geometry.Rect

class GestureCallbacks(
    val onTap: (() -> Unit)? = null,
    var rect: Rect = Rect.Zero,
    var onDragStart: (() -> Unit)? = null,
    var onDragEnd: (() -> Unit)? = null,
    var onDrop: (() -> Unit)? = null,
    var onCancel: (() -> Unit)? = null
)
