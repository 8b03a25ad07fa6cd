/*
 * Shows a list of attachments, giving each row a display name and an icon picked from the file
 * extension. A row tap calls the listener to request selection while selection mode is off. While
 * it is on, a tap opens the file. A local file is opened first. Otherwise, when the batch code is
 * valid, the stored download is opened or a new download starts, and a failed download opens the
 * remote URL in the PDF viewer. The action button hands the row's attachment to the listener. The
 * list, listener and selection flag are shared with the view holders and read at click time.
 */
package app.notice.attachment

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import app.databinding.AttachmentItemBinding
import app.download.DownloadCallback
import app.util.AttachmentFactory
import app.util.AttachmentStorage
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import co.thanos.kftpn.R
import java.io.File

/**
 * The context inflates rows, shows toasts and starts activities. The batch code decides whether
 * remote attachments can be stored and opened at all.
 */
class AttachmentAdapter(private val context: Context,
                        private var attachments: ArrayList<Attachment>, private val batchCode: String) :
    RecyclerView.Adapter<AttachmentAdapter.AttachmentViewHolder>() {

    private var listener: AttachmentListener? = null
    /**
     * Starts false, so until setSelectionMode(true) is called every row tap only calls
     * onSelectionRequested.
     */
    private var selectionMode = false

    interface AttachmentListener {
        fun onSelectionRequested()
        fun onAttachmentAction(attachment: Attachment)
    }

    override fun getItemCount(): Int = attachments.size
    /**
     * Keeps the caller's list itself, so later updateAttachment calls write into that same list.
     * Every row is rebound.
     */
    fun setAttachments(attachment: ArrayList<Attachment>) {
        attachments = attachment
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: AttachmentViewHolder, position: Int) {
        val item = attachments[position]
        // Display name: last segment of the local path, else the file name, else the last URL segment
        when {
            item.localPath.isNotEmpty() -> {
                // For "/files/report.pdf" the last slash is at 6, giving "report.pdf". With no
                // slash the index is -1, so the whole string is used.
                val index = item.localPath.lastIndexOf("/")
                holder.binding.z.text = item.localPath.substring(index + 1)
            }
            item.fileName.isNotEmpty() -> holder.binding.z.text = item.fileName
            else -> {
                val index = item.url.lastIndexOf("/")
                holder.binding.z.text = item.url.substring(index + 1)
            }
        }
        // Extension (including the dot) picks the file type icon
        val extension = if (item.localPath.isEmpty()) {
            val index = item.url.lastIndexOf(".")
            if (index < 0) "" else item.url.substring(index)
        } else {
            val index = item.localPath.lastIndexOf(".")
            if (index < 0) "" else item.localPath.substring(index)
        }
        holder.binding.x.setImageResource(AttachmentFactory.iconFor(extension))
        // Listeners are replaced on each bind. The holder reads adapterPosition when clicked, so a
        // recycled holder acts on its current row.
        holder.binding.w.setOnClickListener{
            holder.handleItemClick()
        }
        holder.binding.y.setOnClickListener { holder.handleActionClick() }
    }

    /**
     * attachToParent is false because RecyclerView adds the row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachmentViewHolder =
        AttachmentViewHolder(AttachmentItemBinding.inflate(LayoutInflater.from(context), parent, false))
    fun setListener(listener: AttachmentListener?) {
        this.listener = listener
    }

    inner class AttachmentViewHolder(val binding: AttachmentItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun handleItemClick() {
            // The position is NO_POSITION while the row is being removed or not yet laid out, and
            // indexing the list with it would throw.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            if (!selectionMode) {
                listener?.onSelectionRequested()
                return
            }
            val item = attachments[adapterPosition]
            // A local copy takes priority and skips both the batch code check and any download.
            if (item.localPath!= null && item.localPath.isNotEmpty()) {
                AttachmentFactory.openFile(context, File(item.localPath))
                return
            }
            // With an invalid batch code a remote attachment is neither opened nor downloaded, and
            // the tap does nothing.
            if (ViewUtils.isValidBatchCode(batchCode)) {
                if (AttachmentStorage.isDownloaded(context, item, batchCode)) {
                    AttachmentFactory.openFile(context, AttachmentStorage.getFileUri(context, item, batchCode))
                } else {
                    AttachmentStorage.download(context, item, batchCode, object : DownloadCallback {
                        // The toast comes first, then the viewer is opened with the remote URL
                        // under "PARAM_DOC_URL".
                        override fun onDownloadFailed(errorMessage: String) {
                            Toast.makeText(context, R.string.downloading_failed_try_again, Toast.LENGTH_SHORT).show()
                            val intent = Intent(context, PdfViewerActivity::class.java)
                            intent.putExtra("PARAM_DOC_URL", item.url)
                            context.startActivity(intent)
                        }

                        override fun onDownloadComplete(downloadFilePath: String) {
                            AttachmentFactory.openFile(context, File(downloadFilePath))
                        }
                    })
                }
            }
        }

        fun handleActionClick() {
            // Needs a listener and a bound position. Otherwise the tap is ignored.
            if (listener == null || adapterPosition == RecyclerView.NO_POSITION) return
            listener?.onAttachmentAction(attachments[adapterPosition])
        }
    }
    /**
     * No rows are rebound here. The new mode applies from the next tap, since handleItemClick
     * reads the flag then.
     */
    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
    }

    fun updateAttachment(position: Int, attachment: Attachment) {
        // Positions at or past the end are ignored silently. Otherwise the row is replaced in
        // place and only that row is redrawn.
        if (position < attachments.size) {
            attachments[position] = attachment
            notifyItemChanged(position)
        }
    }
}
