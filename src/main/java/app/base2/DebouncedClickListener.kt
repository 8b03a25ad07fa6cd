package app.base2

import android.os.SystemClock
import android.view.View

class DebouncedClickListener(val block: () -> Unit) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(view: View) {
        // ignore clicks within a second of the last handled one
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000L) {
            return;
        }
        // Only handled clicks reset the window; ignored clicks do not extend it.
        lastClickTime = SystemClock.elapsedRealtime()

        block.invoke();
    }
}
