/*
 * A RecyclerView adapter that renders each StudentBatchTest as a single TextView line, using the
 * presenter to format the test name.
 */
package app.rennolix

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.student.dashboard.StudentBatchTest

/** The tests of a student's batch, one row each: the test's name and the marks scored. */
class RennoLixAdapter(
    private var items: ArrayList<StudentBatchTest>,
    private val activity: Activity?,
    private val presenter: RennoLixPresenter<ListView>
) : RecyclerView.Adapter<RennoLixAdapter.Holder>() {

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    fun updateItems(tests: ArrayList<StudentBatchTest>?) {
        /**
         * Copies into a fresh list, so null clears the rows and later changes to the caller's list
         * are not seen.
         */
        items = ArrayList(tests.orEmpty())
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(TextView(parent.context).apply { setPadding(24, 16, 24, 16) })

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val test = items[position]
        // Marks are rounded with %.0f and a null shows as -. For example, the name " algebra" with
        // score 42.6 of 50.0 gives "Algebra  43/50".
        holder.text.text = "${presenter.formatName(test.testName)}  ${test.score?.let { "%.0f".format(it) } ?: "-"}/${test.maxMarks?.let { "%.0f".format(it) } ?: "-"}"
    }

    override fun getItemCount() = items.size
}
