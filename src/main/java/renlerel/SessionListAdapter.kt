/*
 * Shows a list of session models in a RecyclerView, inflating one item binding per view holder and
 * filling its title, tutor name and session time text on bind.
 */
package renlerel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.renleRel.SessionListModel
import databinding.ItemSessionBinding

class SessionListAdapter(modelList: List<SessionListModel>) :
    RecyclerView.Adapter<SessionListAdapter.SessionViewHolder>() {
    /**
     * Replacing this list does not notify the adapter, so a caller must call a notify method
     * afterwards for the RecyclerView to redraw.
     */
    var sessions: List<SessionListModel>


    init {
        sessions = modelList
    }

    override fun onBindViewHolder(holder: SessionViewHolder, position: Int) {
        holder.bind(sessions[position])
    }

    override fun getItemCount(): Int {
        return sessions.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToParent is false because the RecyclerView adds the item view itself.
        val binding = ItemSessionBinding.inflate(inflater, parent, false)
        return SessionViewHolder(binding)
    }

    inner class SessionViewHolder(var binding: ItemSessionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(model: SessionListModel) {
            binding.tvTitle.text = model.title
            binding.tvTutorName.text = model.tutorName
            binding.tvSessionTime.text = model.sessionTime
        }
    }
}
