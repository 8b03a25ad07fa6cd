/*
 * Binds each LiveCourseModel to a row with its name and a check box. The pick lives on the model
 * itself (isSelected == 1), so the course list is the selection state, and getSelectedIds reads it
 * back. A tap on the box flips that flag, reports +1 or -1 to the listener's running count, then
 * reports the course and its position.
 */
package co.valmera.app.ui.common.renleRel.courseList

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.thanos.kftpn.R
import co.valmera.app.data.model.renleRel.courseList.LiveCourseModel

/**
 * Courses with a check box each, for picking the courses of a live class; the listener keeps the
 * count. With selection off a tap only explains why.
 */
class CourseListAdapter(
    private val courses: ArrayList<LiveCourseModel>,
    private val listener: CourseSelectionListener,
    private val selectedPosition: Int
) : RecyclerView.Adapter<CourseListAdapter.CourseViewHolder>() {

    /**
     * Read in bind, so a change reaches only rows bound afterwards. setSelectionEnabled does not
     * rebind on its own.
     */
    private var selectionEnabled = true

    fun setSelectionEnabled(enabled: Boolean) {
        selectionEnabled = enabled
    }

    fun getCourses(): List<LiveCourseModel> = courses

    /**
     * A course counts as picked only when isSelected is exactly 1; picked courses with a null
     * courseId are left out.
     */
    fun getSelectedIds(): List<Int> = courses.filter { it.isSelected == 1 }.mapNotNull { it.courseId }

    /**
     * fresh = true replaces the list, false appends the page. It is the constructor's list that is
     * cleared and filled, so the caller's list changes too.
     */
    fun updateCourses(fresh: Boolean, list: ArrayList<LiveCourseModel>) {
        if (fresh) courses.clear()
        courses.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CourseViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_course_list_live, parent, false)
    )

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) = holder.bind(courses[position])

    override fun getItemCount() = courses.size

    inner class CourseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val name: TextView = itemView.findViewById(R.id.tv_course_name_live)
        private val checkBox: CheckBox = itemView.findViewById(R.id.cb_course_selection)

        fun bind(course: LiveCourseModel) {
            name.text = course.courseName
            checkBox.setOnClickListener(null)
            checkBox.isChecked = course.isSelected == 1
            // With selection on, a tap on the row outside the box does nothing; only the box
            // picks.
            itemView.setOnClickListener { if (!selectionEnabled) listener.showToastRes(R.string.zoom_batch_course_error) }
            checkBox.setOnClickListener {
                // 1 becomes 0; any other value, 0 or null, becomes 1.
                course.isSelected = if (course.isSelected == 1) 0 else 1
                listener.onSelectionChanged(if (course.isSelected == 1) 1 else -1)
                // Position is read at click time, so it is the row's current place even after the
                // list shifted.
                listener.onCourseClicked(course, absoluteAdapterPosition, course.isSelected == 1)
            }
            // after the listener, which makes the box clickable again
            checkBox.isClickable = selectionEnabled
        }
    }

    interface CourseSelectionListener {
        fun showToastRes(resId: Int)
        /**
         * isAdded is true when the tap just picked the course, false when it unpicked it.
         */
        fun onCourseClicked(liveCourse: LiveCourseModel, position: Int, isAdded: Boolean)
        fun getSelectedCount(): Int?
        fun onSelectionChanged(selectedCount: Int)
    }
}
