/*
 * Describes one action item: its label, optional text color, icon, close-on-click flag and click
 * callback.
 */
package us.zoom.uinova.compose

import o1.i0_2
import r1.b_2
import r1.c_2

data class ZmBaseActionItem(
    val text: String = "",
    val textColor: i0_2? = null,
    val icon: c_2 = b_2(i0_2.b.d()),
    val closeOnClick: Boolean = true,
    val onClick: () -> Unit = {}
)
