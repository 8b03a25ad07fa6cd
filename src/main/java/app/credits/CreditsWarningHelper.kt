package app.credits

import android.content.Context
import android.view.View
import android.widget.TextView
import co.valmera.app.data.model.renleRel.CreditsExhaustedMessage

/** Shows the live-class credits warning of a batch's live card. */
object CreditsWarningHelper {
    fun bind(view: TextView, message: CreditsExhaustedMessage, context: Context) {
        view.text = message.text
        view.visibility = if (message.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
