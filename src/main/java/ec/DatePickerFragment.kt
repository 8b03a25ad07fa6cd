package ec

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import java.util.Calendar

/**
 * A date picker dialog. It opens on the date given to setDate (today by default), keeps the pick
 * between the minimum and maximum dates when they are set, and hands the chosen year, month (0-11)
 * and day to the listener.
 */
class DatePickerFragment : DialogFragment() {

    private val calendar: Calendar = Calendar.getInstance()
    private var minDate: Long? = null
    private var maxDate: Long? = null
    private var title: String? = null
    private var onDateSet: ((year: Int, month: Int, day: Int) -> Unit)? = null

    fun setDate(year: Int, month: Int, day: Int) {
        calendar.set(year, month, day)
    }

    fun setMinDate(millis: Long) {
        minDate = millis
    }

    fun setMaxDate(millis: Long) {
        maxDate = millis
    }

    fun setTitle(title: String) {
        this.title = title
    }

    fun setOnDateSetListener(listener: (year: Int, month: Int, day: Int) -> Unit) {
        onDateSet = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = DatePickerDialog(
            requireContext(),
            { _, year, month, day -> onDateSet?.invoke(year, month, day) },
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        minDate?.let { dialog.datePicker.minDate = it }
        maxDate?.let { dialog.datePicker.maxDate = it }
        title?.let { dialog.setTitle(it) }
        return dialog
    }

    companion object {
        const val TAG = "DatePickerFragment"
    }
}
