package app.otp

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A button row of icon, label and progress: while loading only the progress shows. */
fun LinearLayout.setLoadingState(loading: Boolean, text: String, icon: Int) {
    for (i in 0 until childCount) {
        when (val child = getChildAt(i)) {
            is ProgressBar -> child.visibility = if (loading) View.VISIBLE else View.GONE
            is TextView -> { child.text = text; child.visibility = if (loading) View.GONE else View.VISIBLE }
            is ImageView -> { child.setImageResource(icon); child.visibility = if (loading) View.GONE else View.VISIBLE }
        }
    }
}
