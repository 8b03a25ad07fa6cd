/*
 * Shows a fixed list of contact error entries in a RecyclerView, each row giving a name, an avatar
 * coloured from that name, and a message. Rows are inflated from the ContactErrorBinding layout
 * and filled on bind by position from the list passed in.
 */
package app.contacterror

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.student.ContactErrorModel
import databinding.ContactErrorBinding
import app.util.ViewUtils

class ContactErrorAdapter(private val optionsList: ArrayList<ContactErrorModel>) :
    RecyclerView.Adapter<ContactErrorAdapter.ContactErrorViewHolder>() {

    override fun onBindViewHolder(holder: ContactErrorViewHolder, position: Int) {
        val data = optionsList[position]
        holder.binding.run {
            nameTextView.text = data.name
            ViewUtils.setAvatarBackground(avatarView, null, ViewUtils.getColorForName(data.name, "#977FF5"))
            textView.text = data.text
        }
    }

    override fun getItemCount(): Int {
        return optionsList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactErrorViewHolder {
        // attachToRoot is false because the RecyclerView itself adds the row view to its parent.
        val binding = ContactErrorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContactErrorViewHolder(binding)
    }

    inner class ContactErrorViewHolder(val binding: ContactErrorBinding) : RecyclerView.ViewHolder(binding.root) {

    }
}
