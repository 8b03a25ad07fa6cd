package adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.hms.session.ActivityViewModel
import co.thanos.kftpn.R
import co.valmera.app.data.model.antmedia.RoomParticipants
import extensions.gone
import extensions.show
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The live room's participants: each row shows a name; for the host (or a co-host) a raised hand can
 * be accepted while the hand-raise limit allows, and a participant blocked or unblocked. Demo students
 * (the demo tab) raise no hands. A student sees the names only.
 */
class ParticipantsAdapter(
    private var participants: CopyOnWriteArrayList<RoomParticipants>,
    private val isStudent: Boolean,
    private val isCoHost: Boolean,
    fragmentManager: FragmentManager,
    private val isBlocked: (String) -> Boolean,
    private val onBlockStatusUpdate: (String?, Int, String?) -> Unit,
    private val isHandRaiseLimitAvailable: () -> Boolean,
    private val updateHandRaiseCounter: (Boolean) -> Unit
) : RecyclerView.Adapter<ParticipantsAdapter.ParticipantHolder>() {

    private var demoMode = false

    class ParticipantHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_participant, parent, false)
    ) {
        val name: TextView = itemView.findViewById(R.id.tv_participant_name)
        val handRaise: TextView = itemView.findViewById(R.id.tv_hand_raise)
        val block: TextView = itemView.findViewById(R.id.tv_block)
    }

    fun setDemoMode(demo: Boolean) {
        demoMode = demo
    }

    /** Shows [items] (the list itself, so later changes to it show on the next redraw), then calls [onUpdated]. */
    fun updateList(items: CopyOnWriteArrayList<RoomParticipants>, onUpdated: () -> Unit) {
        participants = items
        notifyDataSetChanged()
        onUpdated()
    }

    /** Redraws the row of the participant with [updated]'s connection, taking its new state. */
    fun updateParticipant(updated: RoomParticipants) {
        val index = participants.indexOfFirst { it.connectionID == updated.connectionID }
        if (index < 0) return
        participants[index] = updated
        notifyItemChanged(index)
    }

    override fun getItemCount() = participants.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ParticipantHolder(parent)

    override fun onBindViewHolder(holder: ParticipantHolder, position: Int) {
        val item = participants[position]
        holder.name.text = item.name
        val moderator = !isStudent || isCoHost
        val status = item.studentMetaData?.handraiseStatus
        if (moderator && !demoMode && status == HAND_RAISED) {
            holder.handRaise.show()
            holder.handRaise.setOnClickListener { acceptHandRaise(holder, item) }
        } else {
            holder.handRaise.gone()
        }
        val connection = item.connectionID
        if (moderator && connection != null && item.userType != 0) {
            holder.block.show()
            val blocked = isBlocked(connection)
            holder.block.setText(if (blocked) R.string.live_unblock else R.string.live_block)
            holder.block.setOnClickListener {
                onBlockStatusUpdate(if (blocked) ActivityViewModel.UNBLOCK else ActivityViewModel.BLOCK, holder.bindingAdapterPosition, connection)
            }
        } else {
            holder.block.gone()
        }
    }

    private fun acceptHandRaise(holder: ParticipantHolder, item: RoomParticipants) {
        if (!isHandRaiseLimitAvailable()) {
            Toast.makeText(holder.itemView.context, R.string.live_hand_raise_limit, Toast.LENGTH_SHORT).show()
            return
        }
        item.studentMetaData?.handraiseStatus = HAND_RAISE_ACCEPTED
        updateHandRaiseCounter(true)
        notifyItemChanged(holder.bindingAdapterPosition)
    }

    companion object {
        const val HAND_RAISED = "HR_REQ"
        const val HAND_RAISE_ACCEPTED = "HR_REQ_ACC"
    }
}
