/*
 * Binds one RecyclerView row, either an assignment card or the filter header above the list. bind
 * fills the card from an AssignmentModel, and bindFilter fills the header and passes its clicks to
 * the caller. Views are looked up on every call and nothing is cached, so each method needs a
 * layout that holds its own view ids.
 */
package app.assignments.ui

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.studentprofile.Assignment.AssignmentModel
import co.thanos.kftpn.R

import app.util.DateFormatter
import app.util.ViewUtils

class AssignmentViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {

    @SuppressLint("SetTextI18n")
    fun bind(assignment: AssignmentModel) {
        val tvAssignmentName: TextView = itemView.findViewById(R.id.tvAssignmentName)
        val tvCreatorName: TextView = itemView.findViewById(R.id.tvCreatorName)
        val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        val tvHwStatus: TextView = itemView.findViewById(R.id.tv_hw_status)
        tvAssignmentName.text = assignment.topic
        // The localized prefix is joined straight to tutorName with no separator, which is why the
        // SetTextI18n lint check is suppressed.
        tvCreatorName.text =
            ValmeraApplication.context.getString(R.string.created_by) + assignment.tutorName
        tvDate.text = DateFormatter.formatAndGetDate(assignment.submissionDate)
        tvHwStatus.text = assignment.statusToShow
        // Tint the status badge with the colour sent for this assignment
        if (ViewUtils.hasText(assignment.statusColor)) ViewUtils.tintDrawable(tvHwStatus.background, Color.parseColor(assignment.statusColor))

    }

    fun bindFilter(clickListener: (Unit) -> Unit, totalAssignmentsCount: Int, isFilter: Boolean) {
        val tvAssignmentText: TextView = itemView.findViewById(R.id.tvAssignmentText)
        val llFilter: RelativeLayout = itemView.findViewById(R.id.ll_filter)
        val ivDot: ImageView = itemView.findViewById(R.id.iv_dot)
        // GONE rather than INVISIBLE, so the hidden dot takes no space in the header.
        if (isFilter) {
            ivDot.visibility = View.VISIBLE
        } else {
            ivDot.visibility = View.GONE
        }
        // The count fills the format argument of assignment_count, so 5 yields that string with 5
        // in it.
        tvAssignmentText.text = itemView.context.getString(R.string.assignment_count, totalAssignmentsCount)
        // Each call replaces the earlier listener, and the callback always receives Unit.
        llFilter.setOnClickListener { clickListener(Unit) }
    }



}
