package calendar

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.calendarview.VerticalDayModelSelected

/**
 * A strip of days (day name over day of month). The selected day is in bold; a day with events
 * carries a dot. Choosing a day selects it and tells the listener its position.
 */
class DateAdapter(private val context: Context?, val days: ArrayList<VerticalDayModelSelected>?) :
    RecyclerView.Adapter<DateAdapter.DayHolder>() {

    var selectedPosition = -1
        private set
    private var eventDates: List<String> = emptyList()
    private var listener: ((Int) -> Unit)? = null

    fun setEventDates(dates: ArrayList<String>) {
        eventDates = dates
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setOnDaySelectedListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    fun setOnDateSelectListener(listener: (Int) -> Unit) = setOnDaySelectedListener(listener)

    fun setInitialPosition(position: Int) = setSelectedPosition(position)

    fun selectPosition(position: Int) = setSelectedPosition(position)

    /** The position of the day whose date ("yyyy-MM-dd") is [date], or -1. */
    fun indexOf(date: String): Int = days?.indexOfFirst { it.date == date } ?: -1

    override fun getItemCount() = days?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DayHolder(TextView(context ?: parent.context).apply { gravity = Gravity.CENTER; setPadding(16, 8, 16, 8) })

    override fun onBindViewHolder(holder: DayHolder, position: Int) {
        val day = days!![position]
        holder.text.text = "${day.day}\n${day.dayOfMonth}" + if (eventDates.contains(day.date)) "\n•" else ""
        holder.text.setTypeface(null, if (position == selectedPosition) Typeface.BOLD else Typeface.NORMAL)
        holder.text.setOnClickListener {
            // read before the change: a changed data set leaves the holder with no position
            val chosen = holder.adapterPosition
            setSelectedPosition(chosen)
            listener?.invoke(chosen)
        }
    }

    class DayHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
