/*
 * Builds a dialog that previews an item's share text and, on OK, sends that same text as plain
 * text through the system chooser. newInstance builds it and show displays it.
 */
package share

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import co.valmera.app.ui.common.appSharability.data.ElmeRaData

/** Offers to share an item: its title and link, sent through the system's share sheet. */
class ShareDialog private constructor(private val context: Context, private val data: ElmeRaData?) {

    fun show(): AlertDialog {
        // Title, then link, one per line, with nulls left out; with null data the text is empty.
        val text = listOfNotNull(data?.getTemplateData()?.getTitle(), data?.getShareUrl()).joinToString("\n")
        // NEW_TASK lets the chooser start even when the context is not an activity.
        return AlertDialog.Builder(context)
            .setTitle(data?.getTemplateData()?.getOrgName())
            .setMessage(text)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                context.startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), null)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            .show()
    }

    companion object {
        fun newInstance(context: Context, data: ElmeRaData?, fragment: Fragment) = ShareDialog(context, data)
    }
}
