/*
 * show builds the rows and the AlertDialog anew on each call and keeps nothing, so every call
 * gives a separate dialog. Each answer reaches the listener once through one of its two methods.
 */
package dialog

import android.app.AlertDialog
import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import co.thanos.kftpn.R
import co.valmera.app.data.model.base.Permissions

/**
 * Tells why the app needs the permissions listed (one row each: icon, title, text) before the
 * system is asked. Going on calls onPositiveClick; declining or dismissing calls onNegativeClick.
 */
class PermissionDialog(
    private val context: Context,
    private val message: String,
    private val permissions: ArrayList<Permissions>,
    private val listener: Listener
) {
    interface Listener {
        fun onPositiveClick()

        fun onNegativeClick()
    }

    fun show() {
        // 16dp in pixels, e.g. 32 px at density 2.0; half of it spaces the rows.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val rows = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding / 2, padding, 0)
        }
        for (permission in permissions) {
            val row = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(0, padding / 2, 0, padding / 2)
            }
            // permission.icon is used as a drawable resource id.
            row.addView(ImageView(context).apply { setImageResource(permission.icon) })
            val texts = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(padding, 0, 0, 0)
            }
            texts.addView(TextView(context).apply { text = permission.title; setTypeface(typeface, Typeface.BOLD) })
            texts.addView(TextView(context).apply { text = permission.description })
            row.addView(texts)
            rows.addView(row)
        }
        // Cancelling with Back or a tap outside is reported the same way as Not now.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setView(rows)
            .setPositiveButton(R.string.permission_continue) { _, _ -> listener.onPositiveClick() }
            .setNegativeButton(R.string.permission_not_now) { _, _ -> listener.onNegativeClick() }
            .setOnCancelListener { listener.onNegativeClick() }
            .show()
    }
}
