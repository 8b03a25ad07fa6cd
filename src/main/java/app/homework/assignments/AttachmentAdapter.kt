/*
 * Lists Attachment rows through AttachmentItemBinding. A row's title prefers fileName, else the
 * last path segment of localPath or, when that is empty, of url. The same localPath-or-url value
 * picks the icon through the view model's file type. On remove, the adapter only hands the item to
 * the listener and leaves its own list unchanged.
 */
package app.homework.assignments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AttachmentItemBinding
import app.homework.create.HomeworkCreateViewModel
import app.util.AttachmentFactory
import co.valmera.app.data.model.notices.history.Attachment
import java.io.File

/**
 * A homework's attachments of one kind: name and kind icon; a row with a local file opens it when
 * [openable]; the remove icon (shown when [removable]) reports the attachment to the remove listener.
 */
class AttachmentAdapter(
    private val context: Context,
    private val attachments: ArrayList<Attachment>?,
    private val viewModel: HomeworkCreateViewModel,
    private val openable: Boolean,
    private val removable: Boolean
) : RecyclerView.Adapter<AttachmentAdapter.Holder>() {

    private var onRemove: ((Attachment) -> Unit)? = null

    class Holder(val binding: AttachmentItemBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnRemoveListener(listener: (Attachment) -> Unit) { onRemove = listener }

    /**
     * Replaces the item at position and rebinds only that row. The list must be non-null and
     * already hold that position.
     */
    fun updateItem(position: Int, attachment: Attachment) {
        attachments?.set(position, attachment)
        notifyItemChanged(position)
    }

    /**
     * A null list shows no rows.
     */
    override fun getItemCount(): Int = attachments?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(AttachmentItemBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Non-null here, because getItemCount returns 0 for a null list and then no row is bound.
        val item = attachments!![position]
        val name = item.localPath.ifEmpty { item.url }
        // For example, with an empty fileName and localPath and a url ending in /docs/notes.pdf,
        // the title is notes.pdf.
        holder.binding.z.text = item.fileName.ifEmpty { name.substringAfterLast('/') }
        holder.binding.x.setImageResource(AttachmentFactory.iconFor(viewModel.getFileType(name)))
        holder.binding.y.visibility = if (removable) View.VISIBLE else View.GONE
        holder.binding.y.setOnClickListener { onRemove?.invoke(item) }
        holder.binding.w.setOnClickListener {
            // Only files on the device open. A row that has only a url does nothing when tapped,
            // even when openable is true.
            if (openable && item.localPath.isNotEmpty()) AttachmentFactory.openFile(context, File(item.localPath))
        }
    }
}
