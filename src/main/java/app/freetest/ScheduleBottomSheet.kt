/*
 * Lets the user set an optional start and end date-time, each behind a toggle, and hands the
 * choices to a FreeTestCallback on save. Tapping a field opens a date picker and then a time
 * picker on that field's Calendar, and applyTime stores the result in startMillis or endMillis and
 * rejects times in the past. The toggle handlers enable, restyle and fill or clear the fields, and
 * the end toggle derives a default end from startMillis. The binding, calendars and millis fields
 * are shared by all handlers and set up in onCreateView through setupViews, so nothing can run
 * before inflation.
 */
package app.freetest

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import app.util.ViewUtils
import co.thanos.kftpn.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import ec.DatePickerFragment
import ec.TimePickerFragment
import app.util.DateFormatter
import f8.ScheduleBinding
import java.util.Calendar
import androidx.core.content.ContextCompat
import app.base2.BaseProgressBottomSheet

class ScheduleBottomSheet(
    var freeTestBottomSheetCallback: FreeTestCallback,
    var startTime: String?,
    var endTime: String?) : BaseProgressBottomSheet() {

    companion object {
        const val MAX_VISIBLE_ITEMS: Int = 8
    }

    /** The system re-creates a shown sheet through this (a rotation, a restore); its arguments are gone, so it closes. */
    constructor() : this(object : FreeTestCallback {
        override fun onAttemptsSaved(attempts: String) {}
        override fun onTestStarted(url: String, time: Long) {}
        override fun onTestStopped(url: String, time: Long) {}
    }, null, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    /**
     * Assigned in onCreateView just before setupViews; any handler touching it earlier would
     * throw.
     */
    private lateinit var binding: ScheduleBinding
    /**
     * Created in setupViews and then reused, so each picker opens on the last date and time chosen
     * for that field.
     */
    private var startCalendar: Calendar? = null
    private var endCalendar: Calendar? = null
    /**
     * 180000 ms is three minutes after construction, so turning the start toggle on before any
     * pick shows a time just ahead of now.
     */
    private var startMillis: Long = System.currentTimeMillis() + 180000
    /**
     * Replaced when the end toggle changes while start is on, or when an end time is picked.
     */
    private var endMillis: Long = System.currentTimeMillis()

    private fun setupViews() {
        startCalendar = Calendar.getInstance()
        endCalendar = Calendar.getInstance()

        // Prefilled text is applied before the listeners are attached below, so checking the
        // toggle here does not run onStartToggled and overwrite the text with startMillis.
        if (ViewUtils.hasText(startTime)) {
            binding.tvStartDateAndTime.setText(startTime)
            binding.toggleStart.isChecked = true
            binding.tvStartDateAndTime.isEnabled = true
            binding.tvStartDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        }
        if (ViewUtils.hasText(endTime)) {
            binding.tvEndDateAndTime.setText(endTime)
            binding.toggleEnd.isChecked = true
            binding.tvEndDateAndTime.isEnabled = true
            binding.tvEndDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        }

        binding.toggleStart.setOnCheckedChangeListener { buttonView, isChecked ->
            onStartToggled(buttonView, isChecked)
        }

        binding.toggleEnd.setOnCheckedChangeListener { buttonView, isChecked ->
            onEndToggled(buttonView, isChecked)
        }

        binding.tvStartDateAndTime.setOnClickListener { view ->
            onStartClick(view)
        }

        binding.tvEndDateAndTime.setOnClickListener { view ->
            onEndClick(view)
        }

        binding.save.setOnClickListener { view ->
            onSaveClick(view)
        }

        binding.cancel.setOnClickListener { view ->
            onCancelClick(view)
        }
    }

    private fun showDatePicker(
        calendar: Calendar,
        textView: TextView,
        isStart: Boolean,
        errorTextView: TextView
    ) {
        val datePickerFragment = DatePickerFragment()
        datePickerFragment.setDate(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Only whole past days are blocked; an earlier hour of today can still be chosen and is
        // caught in applyTime.
        datePickerFragment.setMinDate(Calendar.getInstance().timeInMillis)
        // The date is written into the shared calendar before the time picker opens, so it stays
        // there even if the time picker is closed without a choice.
        datePickerFragment.setOnDateSetListener { year, month, day ->
            applyDate(calendar, textView, isStart, errorTextView, year, month, day)
        }
        datePickerFragment.show(childFragmentManager, DatePickerFragment.TAG)
    }

    private fun applyDate(
        calendar: Calendar,
        textView: TextView,
        isStart: Boolean,
        errorTextView: TextView,
        year: Int,
        month: Int,
        day: Int
    ) {
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = day
        showTimePicker(calendar, textView, isStart, errorTextView)
    }

    private fun showTimePicker(
        calendar: Calendar,
        textView: TextView,
        isStart: Boolean,
        errorTextView: TextView
    ) {
        val timePickerFragment = TimePickerFragment()
        timePickerFragment.setTime(
            calendar[Calendar.HOUR_OF_DAY],
            calendar[Calendar.MINUTE],
            false
        )
        timePickerFragment.setOnTimeSetListener { hour, min ->
                applyTime(calendar, textView, isStart, errorTextView, hour, min)
        }
        timePickerFragment.show(childFragmentManager, TimePickerFragment.TAG)
    }

    private fun applyTime(
        calendar: Calendar,
        textView: TextView,
        isStart: Boolean,
        errorTextView: TextView,
        hour: Int,
        min: Int
    ) {
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = min
        // Seconds and milliseconds are never reset, so they keep the values from when the calendar
        // was created in setupViews.
        val millis = calendar.time.time
        textView.text = DateFormatter.formatDateTime(millis)
        if (isStart) {
            startMillis = millis
        } else {
            endMillis = millis
        }

        // A time in the past is rejected: the toggle is switched off and an error is shown
        if (calendar.time.before(Calendar.getInstance().time)) {
            // Unchecking fires the toggle listener, which hides the error view and clears the
            // field, so the error must be shown after this and not before.
            if (isStart) {
                binding.toggleStart.isChecked = false
            } else {
                binding.toggleEnd.isChecked = false
            }
            textView.text = ""
            errorTextView.text = getString(R.string.event_time_after_current_time)
            errorTextView.visibility = View.VISIBLE
            ViewUtils.highlight(errorTextView)
        }
    }

    private fun onStartToggled(buttonView: CompoundButton, isChecked: Boolean) {
        // Reads the toggle itself, which matches isChecked since this runs from that toggle's
        // listener.
        binding.tvStartDateAndTime.isEnabled = binding.toggleStart.isChecked
        binding.tvStartTimeError.visibility = View.GONE
        if (isChecked) {
            binding.tvStartDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_gray_r6)
            // Shows the default three minutes ahead of construction or the last picked start.
            binding.tvStartDateAndTime.text = DateFormatter.formatDateTime(startMillis)
        } else {
            binding.tvStartDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_gray_outline_gray_r6)
            binding.tvStartDateAndTime.text = ""
        }
    }

    private fun onEndToggled(buttonView: CompoundButton, isChecked: Boolean) {
        binding.tvEndDateAndTime.isEnabled = binding.toggleEnd.isChecked
        binding.tvEndTimeError.visibility = View.GONE
        // Runs whenever the end toggle changes while start is on, overwriting any picked end; a
        // start of 10:00 gives 10:00 plus 10800000 ms, which is 13:00.
        if (binding.toggleStart.isChecked) {
            // Default end time is three hours after the start time
            endMillis = startMillis + (3 * 60 * 60 * 1000)
            binding.tvEndDateAndTime.text = DateFormatter.formatDateTime(endMillis)
        }
        if (isChecked) {
            binding.tvEndDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_gray_r6)
        } else {
            binding.tvEndDateAndTime.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_gray_outline_gray_r6)
            // Clears the text even when the default was just written above, while endMillis keeps
            // that value.
            binding.tvEndDateAndTime.text = ""
        }
    }


    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * For each checked toggle the field text, uppercased, and its millis are sent; the start
     * values go to onTestStopped and the end values to onTestStarted. An unchecked start sends the
     * anytime string and -1, and an unchecked end sends an empty string and -1.
     */
    private fun onSaveClick(view: View) {
        if (binding.toggleStart.isChecked) {
            freeTestBottomSheetCallback.onTestStopped(binding.tvStartDateAndTime.text.toString().uppercase(), startMillis)
        } else {
            freeTestBottomSheetCallback.onTestStopped(getString(R.string.anytime), -1)
        }

        if (binding.toggleEnd.isChecked) {
            freeTestBottomSheetCallback.onTestStarted(binding.tvEndDateAndTime.text.toString().uppercase(), endMillis)
        } else {
            freeTestBottomSheetCallback.onTestStarted( "", -1)
        }
        dismiss()
    }

    private fun onStartClick(view: View) {
        binding.tvStartTimeError.visibility =  View.GONE
        // The calendars are null only before setupViews, so a click then does nothing.
        val calendar = startCalendar ?: return
        showDatePicker(calendar, binding.tvStartDateAndTime, true, binding.tvStartTimeError)
    }

    private fun onEndClick(view: View) {
        binding.tvEndTimeError.visibility =  View.GONE
        val calendar = endCalendar ?: return
        showDatePicker(calendar, binding.tvEndDateAndTime, false, binding.tvEndTimeError)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Dragging is off and the sheet opens fully expanded, so it closes only through the save
        // or cancel buttons or the dialog's own dismissal.
        val dialog = BottomSheetDialog(requireContext(), theme)
        val behavior = dialog.behavior

        behavior.isDraggable = false
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = ScheduleBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }
}
