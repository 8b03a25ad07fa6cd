/*
 * Shows a folder's sub-folders followed by its videos in one list that uses a single row layout.
 * Positions below folders.size are folders, and the rest index the video list after that count is
 * taken off. A row tap opens the folder or video, and the more view opens a popup built from the
 * actions allowed for that row. Permissions, share data and duration text are asked of the
 * callback during each bind, so a change in its answers shows only on rows that are bound again.
 */
package app.inject.startup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.thanos.kftpn.R
import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.data.model.resources.ResourceItem

/**
 * The rows of a resources folder: its sub-folders first, then its videos. A row opens on a tap;
 * its menu offers what the screen allows (edit and delete a folder to those who manage it; rename,
 * delete, hide or show a video to its editors, and share when there is something to share).
 */
class FolderResourceAdapter(
    private val folders: ArrayList<FolderModel>,
    private val videos: ArrayList<ResourceItem>,
    private val callback: FolderCallback,
    private val isFreeResource: Boolean,
    private val hasManagePermission: Boolean
) : RecyclerView.Adapter<FolderResourceAdapter.Row>() {

    interface FolderCallback {
        fun onVideoClicked(resource: ResourceItem)
        fun onVideoRename(resource: ResourceItem, pos: Int)
        fun onVideoDelete(resource: ResourceItem)
        fun onVideoToggle(resource: ResourceItem)
        fun onVideoShare(resource: ResourceItem)
        fun onFolderClicked(folder: FolderModel)
        fun onFolderEdit(folder: FolderModel)
        fun onFolderDelete(folder: FolderModel)
        fun getBatchName(): String?
        fun formatDuration(duration: String): String
        fun isFilterVisible(): Boolean
        fun isTutorView(): Boolean
        fun hasShareData(): Boolean
        fun canEditResources(): Boolean
    }

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tv_resource_title)
        val subtitle: TextView = view.findViewById(R.id.tv_resource_subtitle)
        val more: View = view.findViewById(R.id.iv_resource_more)
    }

    /**
     * Folders come first, so adding any shifts every video's position; that is why the whole list
     * is refreshed.
     */
    fun addFolders(items: List<FolderModel>) {
        folders.addAll(items)
        notifyDataSetChanged()
    }

    fun addVideos(items: List<ResourceItem>) {
        videos.addAll(items)
        notifyDataSetChanged()
    }

    fun clear() {
        folders.clear()
        videos.clear()
        notifyDataSetChanged()
    }

    /** The video row at [position] (as sent with its rename) takes its new name. */
    fun updateName(name: String?, position: Int) {
        // The position is an adapter position, so the folder count is taken off: with 2 folders,
        // position 5 is videos[3]. A folder's position gives a negative index, so getOrNull
        // returns null and nothing changes.
        videos.getOrNull(position - folders.size)?.let {
            it.title = name
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int = folders.size + videos.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_resource, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        if (position < folders.size) bindFolder(holder, folders[position]) else bindVideo(holder, videos[position - folders.size], position)
    }

    private fun bindFolder(holder: Row, folder: FolderModel) {
        holder.title.text = folder.name
        // Null tag names are skipped and the rest are joined with ", "; a folder with null tags
        // gets null text.
        holder.subtitle.text = folder.tags?.mapNotNull { it.name }?.joinToString()
        holder.itemView.setOnClickListener { callback.onFolderClicked(folder) }
        // The manage permission alone is enough; without it, the tutor view may manage only
        // folders that are not free resources.
        val canManage = hasManagePermission || (!isFreeResource && callback.isTutorView())
        holder.more.visibility = if (canManage) View.VISIBLE else View.GONE
        holder.more.setOnClickListener { view ->
            menu(view, listOf(R.string.edit to { callback.onFolderEdit(folder) }, R.string.delete to { callback.onFolderDelete(folder) }))
        }
    }

    private fun bindVideo(holder: Row, video: ResourceItem, position: Int) {
        holder.title.text = video.title
        holder.subtitle.text = video.duration?.let { callback.formatDuration(it) }
        holder.itemView.setOnClickListener { callback.onVideoClicked(video) }
        val actions = ArrayList<Pair<Int, () -> Unit>>()
        // Rename, delete and the hide toggle need both the tutor view and edit rights, while share
        // needs only share data; with no action at all, the more view is hidden.
        if (callback.isTutorView() && callback.canEditResources()) {
            actions.add(R.string.rename to { callback.onVideoRename(video, position) })
            actions.add(R.string.delete to { callback.onVideoDelete(video) })
            actions.add((if (video.isHidden == 1) R.string.make_active else R.string.make_inactive) to { callback.onVideoToggle(video) })
        }
        if (callback.hasShareData()) actions.add(R.string.share to { callback.onVideoShare(video) })
        holder.more.visibility = if (actions.isEmpty()) View.GONE else View.VISIBLE
        holder.more.setOnClickListener { view -> menu(view, actions) }
    }

    private fun menu(anchor: View, actions: List<Pair<Int, () -> Unit>>) {
        PopupMenu(anchor.context, anchor).apply {
            // Each action's index serves as both item id and order, so the click listener can find
            // its action by itemId.
            actions.forEachIndexed { index, action -> menu.add(0, index, index, action.first) }
            // Returning true marks the menu click as handled.
            setOnMenuItemClickListener { actions[it.itemId].second(); true }
        }.show()
    }
}
