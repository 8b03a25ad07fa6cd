/*
 * Binds students to RecyclerView rows that show a photo, a name, a masked mobile number and an
 * optional email, and passes row clicks to an optional listener. The list given to the constructor
 * is the backing store: replaceStudents refills it in place and redraws every row.
 */
package students

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.base.StudentBaseModel
import databinding.ItemStudentBinding
import app.util.ViewUtils
import listeners.OnStudentClickListener

class StudentsAdapter(
    private val students: ArrayList<StudentBaseModel>,
    context: Context?,
    private val listener: OnStudentClickListener?
) : RecyclerView.Adapter<StudentsAdapter.StudentViewHolder>() {

    private val inflater = LayoutInflater.from(context)

    override fun getItemCount(): Int {
        return students.size
    }

    override fun onBindViewHolder(holder: StudentViewHolder, position: Int) {
        val student = students[position]
        ViewUtils.setProfileImage(holder.binding.ivProfile, student.imageUrl, student.name)
        holder.binding.tvName.text = student.name

        // Only numbers longer than four characters are masked, so 9876543210 becomes XXXXXX3210,
        // while a four-character number shows nothing.
        if (ViewUtils.isNotEmpty(student.mobile) && student.mobile.length > 4) {
            // tvMobile is cleared when this check fails, so a recycled row does not keep the
            // previous student's masked number.
            val mobileEnding = student.mobile.substring(student.mobile.length - 4)
            holder.binding.tvMobile.text = "XXXXXX$mobileEnding"
        } else {
            holder.binding.tvMobile.text = ""
        }
        // Visibility is set in both branches so that a recycled row shows its email field again.
        if (ViewUtils.isNotEmpty(student.email)) {
            holder.binding.tvEmail.text = student.email
            holder.binding.tvEmail.visibility = View.VISIBLE
        } else {
            holder.binding.tvEmail.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StudentViewHolder {
        val binding = ItemStudentBinding.inflate(inflater, parent, false)
        return StudentViewHolder(binding)
    }

    /**
     * The argument must not be null. Because the backing list is the caller's own constructor
     * list, that list changes too.
     */
    fun replaceStudents(students: ArrayList<StudentBaseModel>?) {
        this.students.clear()
        this.students.addAll(students!!)
        notifyDataSetChanged()
    }

    inner class StudentViewHolder(val binding: ItemStudentBinding) : RecyclerView.ViewHolder(binding.root) {


        /**
         * The action view and the extra container are hidden once per holder, and one click
         * listener stays attached for the holder's lifetime.
         */
        init {
            binding.actionView.visibility = View.GONE
            binding.layoutExtra.container.visibility = View.GONE

            binding.itemContainer.setOnClickListener(this::onItemClick)
        }

        private fun onItemClick(view: View) {
            // The NO_POSITION check stops a click on a removed or not yet laid out row from
            // indexing the list.
            if (listener != null && absoluteAdapterPosition != RecyclerView.NO_POSITION) {
                listener?.onStudentClick(students[absoluteAdapterPosition])
            }
        }
    }
}
