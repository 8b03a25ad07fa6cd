package app.live

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import co.thanos.kftpn.R
import co.valmera.app.data.model.batch.list.BatchList

/** The live card of a batch that can't go live now: its texts in a dialog. */
object LiveCardHelper {
    fun showLiveCardDialog(card: BatchList.LiveCard, context: Context, inflater: LayoutInflater) {
        AlertDialog.Builder(context)
            .setTitle(card.text1 ?: card.text)
            .setMessage(card.text2)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
