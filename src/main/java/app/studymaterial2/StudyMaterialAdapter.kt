/*
 * Shows one scrolling list built from two lists in a single index space: folders take positions 0
 * up to folders.size - 1, and attachments follow. The host fills it a page at a time. It calls
 * onDataLoaded to empty both lists and then setFolders and setAttachments to append. Three
 * host-set flags decide what a touch does: a guest is stopped first, storage permission gates
 * opening files, and canManage gates the long-press menu. A file opens from its stored copy under
 * the batch code; otherwise it is downloaded first, and if the download fails the PDF viewer opens
 * its url.
 */
package app.studymaterial2

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.widget.Toast
import app.download.DownloadCallback
import app.util.AttachmentFactory
import app.util.AttachmentStorage
import co.valmera.app.ui.common.pdfview.PdfViewerActivity
import java.io.File
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.thanos.kftpn.R
import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.data.model.notices.history.Attachment

/**
 * The browser's rows: folders first, then attachments, a page appended at a time. A tap opens a
 * folder or a file; a long press offers edit or rename, and delete, to those who can manage.
 */
class StudyMaterialAdapter(
    private val folders: ArrayList<FolderModel>,
    private val attachments: ArrayList<Attachment>,
    private val listener: AdapterListener
) : RecyclerView.Adapter<StudyMaterialAdapter.Row>() {

    /**
     * Callbacks the host implements; each row action, the permission retry and the guest check go
     * through it.
     */
    interface AdapterListener {
        fun onFolderOpen(folderModel: FolderModel)
        fun onFolderEdit(folderModel: FolderModel)
        fun onFolderDelete(folderModel: FolderModel)
        fun onAttachmentRename(attachment: Attachment, position: Int)
        fun onAttachmentDelete(attachment: Attachment)
        fun onDataSetChanged()
        fun getBatchCode(): String
        fun isFilterVisible(): Boolean
        fun onStoragePermissionRetry()
        /** True when the user must sign in first (a guest); the row's action is then not taken. */
        fun shouldShowLoginPrompt(): Boolean
        fun onRetryUploadPlaceholder() {}
    }

    /**
     * The whole row is a single TextView, so it is also the item view.
     */
    class Row(val name: TextView) : RecyclerView.ViewHolder(name)

    /**
     * When false, a long press returns false and no menu appears.
     */
    private var canManage = false
    /**
     * Without it, tapping an attachment only calls onStoragePermissionRetry and never starts a
     * download.
     */
    private var hasStoragePermission = false
    private var freeResource = true

    fun setCanManage(canManage: Boolean) { this.canManage = canManage }

    fun setStoragePermission(granted: Boolean) { hasStoragePermission = granted }

    fun setFreeResource(freeResource: Boolean) { this.freeResource = freeResource }

    /** A first page is coming: the rows shown so far go. */
    fun onDataLoaded() {
        folders.clear()
        attachments.clear()
        notifyDataSetChanged()
    }

    fun setFolders(list: List<FolderModel>?, query: String?) {
        // Appends rather than replaces, so earlier pages stay; a null list adds nothing but still
        // redraws.
        list?.let { folders.addAll(it) }
        notifyDataSetChanged()
    }

    fun setAttachments(list: List<Attachment>?, query: String?) {
        list?.let { attachments.addAll(it) }
        notifyDataSetChanged()
        // Only appended attachments notify the host; appending folders does not.
        listener.onDataSetChanged()
    }

    fun updateItemName(name: String?, position: Int) {
        // Position is an adapter position, so folders.size is taken off: with 3 folders, position
        // 5 is attachments[2]. A position inside the folder range gives a negative index, which
        // getOrNull turns into null, and nothing changes.
        if (name != null) attachments.getOrNull(position - folders.size)?.let { it.fileName = name; notifyItemChanged(position) }
    }

    override fun getItemCount() = folders.size + attachments.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(TextView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER_VERTICAL
        // Padding and drawable padding are raw pixels, not dp.
        setPadding(36, 30, 36, 30)
        compoundDrawablePadding = 24
    })

    override fun onBindViewHolder(holder: Row, position: Int) {
        // Returns null once position reaches folders.size, and then the row is
        // attachments[position - folders.size]: with 2 folders, position 4 is attachments[2].
        val folder = folders.getOrNull(position)
        val attachment = if (folder == null) attachments[position - folders.size] else null
        holder.name.text = folder?.name ?: attachment?.fileName
        holder.name.setCompoundDrawablesRelativeWithIntrinsicBounds(if (folder != null) R.drawable.ic_folder_plus else R.drawable.ic_upload_documents, 0, 0, 0)
        holder.name.setOnClickListener {
            // The guest check runs on each tap, before any folder or file action.
            if (listener.shouldShowLoginPrompt()) return@setOnClickListener
            if (folder != null) listener.onFolderOpen(folder) else if (!hasStoragePermission) listener.onStoragePermissionRetry() else open(holder.name.context, attachment!!)
        }
        holder.name.setOnLongClickListener { view ->
            if (!canManage || listener.shouldShowLoginPrompt()) return@setOnLongClickListener false
            PopupMenu(view.context, view).apply {
                menuInflater.inflate(R.menu.menu_two_options, menu)
                menu.findItem(R.id.option_1).setTitle(if (folder != null) R.string.edit else R.string.rename)
                menu.findItem(R.id.option_2).setTitle(R.string.delete)
                setOnMenuItemClickListener { item ->
                    val pos = holder.bindingAdapterPosition
                    // Option 1 is edit for a folder and rename for a file; any other item is
                    // delete.
                    when {
                        item.itemId == R.id.option_1 && folder != null -> listener.onFolderEdit(folder)
                        item.itemId == R.id.option_1 -> listener.onAttachmentRename(attachment!!, pos)
                        folder != null -> listener.onFolderDelete(folder)
                        else -> listener.onAttachmentDelete(attachment!!)
                    }
                    true
                }
                show()
            }
            true
        }
    }

    /** Opens a file: its copy kept under the batch, else downloaded there first (or, failing that, its url in the PDF viewer). */
    private fun open(context: Context, attachment: Attachment) {
        // The batch code is the key under which a file's stored copy is found and saved.
        val batchCode = listener.getBatchCode()
        if (AttachmentStorage.isDownloaded(context, attachment, batchCode)) {
            AttachmentFactory.openFile(context, AttachmentStorage.getFileUri(context, attachment, batchCode))
            return
        }
        AttachmentStorage.download(context, attachment, batchCode, object : DownloadCallback {
            override fun onDownloadFailed(errorMessage: String) {
                Toast.makeText(context, R.string.downloading_failed_try_again, Toast.LENGTH_SHORT).show()
                // On failure the file is shown from its url in the viewer instead of a local copy.
                context.startActivity(Intent(context, PdfViewerActivity::class.java).putExtra("PARAM_DOC_URL", attachment.url))
            }

            override fun onDownloadComplete(downloadFilePath: String) {
                AttachmentFactory.openFile(context, File(downloadFilePath))
            }
        })
    }
}
