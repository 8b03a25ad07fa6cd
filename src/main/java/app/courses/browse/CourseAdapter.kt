/*
 * Shows each course's name in a padded TextView row and forwards taps to the listener. The list it
 * is given is changed in place and fully redrawn after each change.
 */
package app.courses.browse

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.videostore.course.CourseBaseModel

/** A store tab's courses by name, a page added at a time; a tap opens the course. */
class CourseAdapter(
    private val context: Context,
    private val courses: ArrayList<CourseBaseModel>,
    private val listener: CourseClickListener
) : RecyclerView.Adapter<CourseAdapter.Row>() {

    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    fun clear() {
        courses.clear()
        notifyDataSetChanged()
    }

    fun addCourses(page: List<CourseBaseModel>?) {
        // A null page adds nothing, but the list is still redrawn.
        courses.addAll(page.orEmpty())
        notifyDataSetChanged()
    }

    /**
     * Returns the backing list itself, so later clears and appends show through it.
     */
    fun getCourses(): List<CourseBaseModel> = courses

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(TextView(context).apply { setPadding(32, 32, 32, 32) })

    override fun onBindViewHolder(holder: Row, position: Int) {
        val course = courses[position]
        holder.text.text = course.name
        // The listener is replaced on every bind, so a recycled row opens the course it currently
        // shows.
        holder.text.setOnClickListener { listener.onCourseClick(course) }
    }

    override fun getItemCount() = courses.size
}
