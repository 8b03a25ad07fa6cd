/*
 * Renders a day's timetable events in rows built in code and changes the list it was given in
 * place. Taps and long presses record selectedPosition, then go to the Listener set through
 * setListener. Whether a long press does anything is decided by the presenter.
 */
package timetable

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.DateFormatter
import co.valmera.app.data.model.timetable.TimetableEvent

/**
 * The events of the timetable's day: name, time and batch. A tap opens the event's deeplink; a
 * long press offers edit and delete to users who can edit events.
 */
class TimetableAdapter(
    private val context: Context,
    private val presenter: BasePresenter<HomePresenter>,
    private val events: ArrayList<TimetableEvent>
) : RecyclerView.Adapter<TimetableAdapter.EventHolder>() {

    /**
     * Implemented by the screen; until one is set, a tap only updates selectedPosition.
     */
    interface Listener {
        fun openDeeplink(timetableEvent: TimetableEvent)

        fun showEventOptions(timetableEvent: TimetableEvent)
    }

    class EventHolder(val row: LinearLayout, val name: TextView, val details: TextView) : RecyclerView.ViewHolder(row)

    private var listener: Listener? = null
    /** The position of the event last tapped. */
    var selectedPosition = -1
        private set

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** A first page replaces the rows; a next page is appended. */
    fun update(nextInstant: String?, isLastPage: Boolean?, newEvents: ArrayList<TimetableEvent>?) {
        // The presenter's isFirstPage must already describe the page being delivered when this is
        // called.
        if (presenter.isFirstPage) events.clear()
        // A null page adds nothing but still refreshes the rows.
        events.addAll(newEvents.orEmpty())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventHolder {
        val name = TextView(context)
        val details = TextView(context)
        val row = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Raw pixels: 32 left and right, 24 top and bottom.
            setPadding(32, 24, 32, 24)
            addView(name)
            addView(details)
        }
        return EventHolder(row, name, details)
    }

    /**
     * The details line is the start time, converted from the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' form to
     * hh:mm a, joined to the batch name with " · ". A null or empty part is dropped, so only a
     * batch name gives just the name.
     */
    override fun onBindViewHolder(holder: EventHolder, position: Int) {
        val event = events[position]
        holder.name.text = event.name
        holder.details.text = listOfNotNull(DateFormatter.convertDate(event.startTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "hh:mm a"), event.batchName)
            .filter { it.isNotEmpty() }.joinToString(" · ")
        holder.row.setOnClickListener {
            // adapterPosition is read at click time, so it stays correct after rows shift.
            selectedPosition = holder.adapterPosition
            listener?.openDeeplink(event)
        }
        holder.row.setOnLongClickListener {
            selectedPosition = holder.adapterPosition
            // Returning canEditEvents makes the press count as handled only for users who can edit
            // events.
            if (presenter.canEditEvents()) listener?.showEventOptions(event)
            presenter.canEditEvents()
        }
    }

    override fun getItemCount(): Int = events.size
}
