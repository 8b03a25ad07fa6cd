/*
 * Binds one batch progress row: the names, an options icon gated by permission, an inactive label,
 * and the attendance count, percentage and coloured progress bar. The holder receives
 * hasManagePermission at construction, and bind combines it with the batch's own hasPermission
 * flag. Clicks on the row and on the options icon are forwarded to the adapter's ItemListener.
 * Attendance becomes a percentage that sets both the bar's progress and one of three tint colours.
 */
package app.eldedex

import android.annotation.SuppressLint
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.thanos.kftpn.R
import app.util.AppConstants
import app.util.ViewUtils
import java.util.Locale

/**
 * hasManagePermission is read on every bind and every options click, so a change takes effect
 * without recreating the holder.
 */
class BatchViewHolder(itemView: View, var hasManagePermission: Boolean) :
    RecyclerView.ViewHolder(itemView) {

    var batchNameText: TextView = itemView.findViewById(R.id.tvBatchName)
    var courseNameText: TextView = itemView.findViewById(R.id.tvCourseName)
    var categoryNameText: TextView = itemView.findViewById(R.id.tvCategoryName)
    var inactiveLabel: TextView = itemView.findViewById(R.id.tv_inactive_label)
    var optionsIcon: ImageView = itemView.findViewById(R.id.ivOptions)
    var attendancePercentageText: TextView = itemView.findViewById(R.id.tvAttendancePercentage)
    var attendanceText: TextView = itemView.findViewById(R.id.tvAttendance)
    var progressBar: ProgressBar = itemView.findViewById(R.id.pb_view_progress)

    @SuppressLint("SetTextI18n")
    fun bind(batch: BatchProgressModel, listener: BatchesAdapter.ItemListener?) {

        // The row click passes only the batch's own permission flag and ignores
        // hasManagePermission.
        itemView.setOnClickListener {
            listener?.onItemClick(batch.hasPermission == AppConstants.BooleanFlag.YES.value, batch.batchCode)
        }

        batchNameText.text = batch.name
        courseNameText.text = batch.courseName
        categoryNameText.text = batch.categoryName

        // The icon is shown when either the holder permission or the batch flag is YES. INVISIBLE
        // keeps the icon's space, so the row layout does not shift.
        if (!hasManagePermission && !(batch.hasPermission == AppConstants.BooleanFlag.YES.value)) {
            optionsIcon.visibility = View.INVISIBLE
        } else {
            optionsIcon.visibility = View.VISIBLE
            optionsIcon.setOnClickListener {
                // The condition is evaluated again at click time, so the permission toast appears
                // only if one of the values changed after bind.
                if (!hasManagePermission && !(batch.hasPermission == AppConstants.BooleanFlag.YES.value)) {
                    Toast.makeText(
                        itemView.context,
                        ValmeraApplication.context.getString(R.string.you_dont_have_permission),
                        Toast.LENGTH_SHORT
                    ).show()
                } else listener?.onOptionsClick(batch.batchId, batch.batchCode, batch.isActive, batch.createdDate)
            }
        }

        // Any isActive other than YES shows the inactive label.
        if (batch.isActive == AppConstants.BooleanFlag.YES.value) {
            inactiveLabel.visibility = View.INVISIBLE
        } else {
            inactiveLabel.visibility = View.VISIBLE
        }

        // With no attendance object, the text reads "0/0" and the percentage stays 0.
        if (batch.attendace == null) {
            attendanceText.text = "0/0"
        }

        var totalPercentage = 0f
        var progressColor: Int
        if (batch.attendace?.classesAttended != null && batch.attendace?.totalClasses != null) {
            attendanceText.text = String.format(
                Locale.getDefault(),
                "%d/%d",
                batch.attendace?.classesAttended,
                batch.attendace?.totalClasses
            )
            // A batch without classes counts as zero attendance
            if (batch.attendace!!.totalClasses > 0) {
                // For example, 12 attended out of 20 gives 60.0.
                totalPercentage = (batch.attendace!!.classesAttended.toFloat() / batch.attendace!!.totalClasses) * 100.0f
            }
        }

        // Exactly zero uses a separate string. Any other value fills the format string, and then
        // "%)" is appended.
        if (totalPercentage == 0.0f) {
            attendancePercentageText.text = ValmeraApplication.context.getString(R.string.class_attended_zero)
        } else {
            attendancePercentageText.text = String.format(
                Locale.getDefault(), ValmeraApplication.context.getString(
                    R.string.classes_attended_per
                ), totalPercentage
            ) + "%)"
        }

        // Below 31 uses the first colour, so 30.5 qualifies. Values from 31 up to 60 use the
        // second colour. 60.0 and above use progress_61_100.
        progressColor = if (totalPercentage < 31) {
            R.color.progress_0_30
        } else if (totalPercentage < 60) {
            R.color.progress_31_60
        } else {
            R.color.progress_61_100
        }

        // tint the progress layer by attendance range
        val layerDrawable = progressBar.progressDrawable as LayerDrawable
        // Only the progress layer is tinted, so the bar's background keeps its own colour.
        ViewUtils.tintDrawable(
            layerDrawable.findDrawableByLayerId(android.R.id.progress),
            ContextCompat.getColor(itemView.context, progressColor)
        )
        // toInt truncates, so 66.67 sets progress to 66.
        progressBar.progress = totalPercentage.toInt()
    }

}
