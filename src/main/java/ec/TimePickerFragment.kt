package ec

import android.app.Dialog
import android.app.TimePickerDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * A time picker dialog. It opens on the time given to setTime (now by default) and hands the
 * chosen hour (0-23) and minute to the listener.
 */
class TimePickerFragment : DialogFragment() {

    private var hour: Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
    private var minute: Int = Calendar.getInstance().get(Calendar.MINUTE)
    private var is24Hour: Boolean = false
    private var onTimeSet: ((hour: Int, minute: Int) -> Unit)? = null

    fun setTime(hour: Int, minute: Int, is24Hour: Boolean) {
        this.hour = hour
        this.minute = minute
        this.is24Hour = is24Hour
    }

    fun setOnTimeSetListener(listener: (hour: Int, minute: Int) -> Unit) {
        onTimeSet = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        TimePickerDialog(requireContext(), { _, hour, minute -> onTimeSet?.invoke(hour, minute) }, hour, minute, is24Hour)

    companion object {
        const val TAG = "TimePickerFragment"
    }
}
