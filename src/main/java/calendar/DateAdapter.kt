package calendar

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected

/**
 * A strip of days (day name over day of month). The selected day is highlighted in bold; a day with
 * events carries a dot. Choosing a day selects it and tells the listener its position.
 */
class DateAdapter(private val context: Context?, val days: ArrayList<VerticalDayModelSelected>?) :
    RecyclerView.Adapter<DateAdapter.DayHolder>() {

    class DayHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    var selectedPosition = 0
        private set
    private var eventDates: List<String> = emptyList()
    private var onDateSelect: ((Int) -> Unit)? = null

    fun setInitialPosition(position: Int) {
        selectedPosition = position
    }

    fun setOnDateSelectListener(listener: (Int) -> Unit) {
        onDateSelect = listener
    }

    fun setOnDaySelectedListener(listener: (Int) -> Unit) = setOnDateSelectListener(listener)

    fun setEventDates(dates: ArrayList<String>) {
        eventDates = dates
        notifyDataSetChanged()
    }

    /** Highlights [position] without reporting it. */
    fun selectPosition(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        notifyItemChanged(old)
        notifyItemChanged(position)
    }

    fun setSelectedPosition(position: Int) = selectPosition(position)

    /** The position of the day whose date ("yyyy-MM-dd") is [date], or -1. */
    fun indexOf(date: String): Int = days?.indexOfFirst { it.date == date } ?: -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DayHolder(TextView(context ?: parent.context).apply {
        gravity = Gravity.CENTER
        setPadding(24, 12, 24, 12)
    })

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        val day = days!![position]
        holder.text.text = "${day.day}\n${day.dayOfMonth}" + if (eventDates.contains(day.date)) "\n•" else ""
        holder.text.setTypeface(null, if (position == selectedPosition) Typeface.BOLD else Typeface.NORMAL)
        holder.text.setBackgroundColor(if (position == selectedPosition) Color.LTGRAY else Color.TRANSPARENT)
        holder.text.setOnClickListener {
            selectPosition(holder.adapterPosition)
            onDateSelect?.invoke(holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = days?.size ?: 0
}
