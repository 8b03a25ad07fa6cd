package views

import android.view.View

/** VISIBLE when [visible], else GONE. */
fun visibleOrGone(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE
