/*
 * Shows each updated course content as a single TextView row and routes taps to the listener.
 * updateContents appends to the list given at construction and redraws everything. A tap by a user
 * who has neither bought the course nor teaches it only asks for a preview. Any other tap first
 * stamps the course id on the content and reports it as selected, then picks the test, document or
 * default handler.
 */
package adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.AppConstants
import co.thanos.kftpn.R
import co.valmera.app.data.model.videostore.content.ContentBaseModel

/**
 * The updated contents of a course: a video plays, a file (document) opens, a test is attempted;
 * a tap on any also records the content as opened.
 */
class CourseUpdatesAdapter(
    private val contents: ArrayList<ContentBaseModel>,
    private val listener: AdapterListener,
    private val isPurchased: Boolean,
    private val isTutor: Boolean,
    private val courseId: Int
) : RecyclerView.Adapter<CourseUpdatesAdapter.Row>() {

    interface AdapterListener {
        fun onContentSelected(contentBaseModel: ContentBaseModel)
        fun onContentPreview(contentBaseModel: ContentBaseModel)
        fun onContentUpdated(contentBaseModel: ContentBaseModel, isShowLife: Boolean)
        fun onContentTap(contentBaseModel: ContentBaseModel, isBookmarked: Boolean)
        fun onContentDownloaded(context: Context, contentItem: ContentBaseModel)
        fun onContentClick(contentBaseModel: ContentBaseModel)
        fun onContentError(contentBaseModel: ContentBaseModel, errorCode: Int, errorMsg: String?)
        fun onContentShared(contentBaseModel: ContentBaseModel)
        fun playContent(contentBaseModel: ContentBaseModel)
        fun onPdfClick(contentBaseModel: ContentBaseModel)
        fun onAttemptTestClick(contentBaseModel: ContentBaseModel, isForAttempts: Boolean)
    }

    /**
     * The item layout's root must itself be a TextView, or the cast at inflation throws.
     */
    class Row(val title: TextView) : RecyclerView.ViewHolder(title)

    /**
     * Appends to the very list passed in at construction, so the caller's list grows too;
     * duplicates are not checked.
     */
    fun updateContents(items: List<ContentBaseModel>) {
        contents.addAll(items)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = contents.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_course_update, parent, false) as TextView)

    override fun onBindViewHolder(holder: Row, position: Int) {
        val content = contents[position]
        holder.title.text = content.name
        holder.title.setOnClickListener {
            // Neither purchased nor tutor: the preview callback alone runs, and the content keeps
            // its own course id.
            if (!isPurchased && !isTutor) {
                listener.onContentPreview(content)
                return@setOnClickListener
            }
            // Writes the adapter's course id into the shared content model before any listener
            // sees it.
            content.courseId = courseId
            listener.onContentSelected(content)
            // A test id wins over the content type: content with a testId and the DOCUMENT type
            // still goes to onAttemptTestClick, with false.
            when {
                content.testId != null -> listener.onAttemptTestClick(content, false)
                content.contentType == AppConstants.ContentType.DOCUMENT.value -> listener.onPdfClick(content)
                else -> listener.onContentClick(content)
            }
        }
    }
}
