/*
 * Shows a poll's options as TextView rows in a ListAdapter and turns a tap into a pick through
 * onSelected. The poll kind, correct answer, owner flag, selection switch and timer flag are set
 * from outside. None of those setters redraws, so a change shows only at the next bind or list
 * submit. getSelectedIndex and getAnswerResult read the picked flag off the current list.
 */
package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConstants
import co.thanos.kftpn.R
import co.valmera.app.data.model.antmedia.OptionData

/**
 * A poll's options: a tap picks one while the poll is open and its time runs; once the poll is
 * closed the correct option is marked.
 */
class PollOptionsAdapter(private val onSelected: (OptionData) -> Unit) :
    ListAdapter<OptionData, PollOptionsAdapter.OptionHolder>(object : DiffUtil.ItemCallback<OptionData>() {
        /**
         * Options are matched by their index field, so a resubmitted list keeps rows in place.
         */
        override fun areItemsTheSame(a: OptionData, b: OptionData) = a.index == b.index
        /**
         * Contents count as unchanged only for the same object, so any fresh OptionData rebinds
         * its row.
         */
        override fun areContentsTheSame(a: OptionData, b: OptionData) = a === b
    }) {

    // Only "CLOSED" marks the poll closed; a null kind, before setPollKind is called, counts as
    // open.
    private var kind: String? = null
    // Compared with the adapter position when colouring and with the picked index when scoring.
    private var correctAnswer: Int? = null
    private var owner = false
    private var selectionEnabled = true
    private var timeOver = false

    fun setPollKind(kind: String) {
        this.kind = kind
    }

    fun setCorrectAnswer(correctAnswer: Int?) {
        this.correctAnswer = correctAnswer
    }

    fun setIsOwner(owner: Boolean) {
        this.owner = owner
    }

    fun setSelectionEnabled(enabled: Boolean) {
        selectionEnabled = enabled
    }

    fun setTimeOver(timeOver: Boolean) {
        this.timeOver = timeOver
    }

    fun isTimeOver(): Boolean = timeOver

    fun isPollOpen(): Boolean = kind != "CLOSED"

    fun getSelectedIndex(): Int = currentList.indexOfFirst { it.isSelected == true }

    /** YES for the correct option picked, NO for another, INVALID when none was picked. */
    fun getAnswerResult(): Int = when (val picked = getSelectedIndex()) {
        -1 -> AppConstants.BooleanFlag.INVALID.value
        // Picked 2 with correct answer 2 gives YES; picked 1 gives NO. A null correct answer never
        // equals the picked index, so any pick scores NO.
        correctAnswer -> AppConstants.BooleanFlag.YES.value
        else -> if (picked >= 0) AppConstants.BooleanFlag.NO.value else AppConstants.BooleanFlag.INVALID.value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_poll_option, parent, false) as TextView)

    override fun onBindViewHolder(holder: OptionHolder, position: Int) {
        val option = getItem(position)
        holder.text.text = option.text
        holder.text.isSelected = option.isSelected == true
        holder.text.setBackgroundColor(
            when {
                // The correct option is coloured green once the poll is closed, ahead of the
                // selection colour. 0 clears the background for plain rows.
                !isPollOpen() && position == correctAnswer -> 0xFFC8E6C9.toInt()
                option.isSelected == true -> 0xFFBBDEFB.toInt()
                else -> 0
            }
        )
        // The owner's taps always go through; anyone else needs selection enabled, an open poll
        // and time not over.
        holder.text.setOnClickListener { if (owner || (selectionEnabled && isPollOpen() && !timeOver)) onSelected(option) }
    }

    class OptionHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
