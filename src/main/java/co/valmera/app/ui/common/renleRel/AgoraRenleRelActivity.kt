/*
 * Shows a bare TextView listing, one per line, whichever of the batch name, session id and source
 * id extras are present. The companion builds the intents for the three ways in: a session, a live
 * session and a source. Each of them also carries the user's role.
 */
package co.valmera.app.ui.common.renleRel

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import co.thanos.kftpn.R
import co.valmera.app.ui.base.BaseHost

/** The live class of a batch, opened from its overview card: says which session or batch it is for. */
class AgoraRenleRelActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.go_live_caps)
        setContentView(TextView(this).apply {
            // listOfNotNull drops absent extras. With only a session id "42" the text is just
            // "42"; with none it is empty.
            text = listOfNotNull(intent.getStringExtra("PARAM_BATCH_NAME"), intent.getStringExtra("PARAM_SESSION_ID"), intent.getStringExtra("PARAM_SOURCE_ID")).joinToString("\n")
        })
    }

    companion object {
        /**
         * The session id is put as a String so onCreate's getStringExtra finds it. A null id
         * stores a null string, which the text then leaves out.
         */
        fun createSessionIntent(context: Context, sessionId: Int?, paramList: String?, userRole: app.util.AppConstants.UserType?): Intent =
            Intent(context, AgoraRenleRelActivity::class.java).putExtra("PARAM_SESSION_ID", sessionId?.toString())
                .putExtra("PARAM_LIST", paramList).putExtra("PARAM_USER_ROLE", userRole)

        fun createLiveIntent(context: Context, liveSessionId: String?, isAgora: Int?,
                             creditsExhaustedMessage: co.valmera.app.data.model.renleRel.CreditsExhaustedMessage?,
                             userRole: app.util.AppConstants.UserType?): Intent =
            Intent(context, AgoraRenleRelActivity::class.java).putExtra("PARAM_SESSION_ID", liveSessionId)
                .putExtra("PARAM_IS_AGORA", isAgora).putExtra("PARAM_CREDIT_EXHAUST_MESSAGE", creditsExhaustedMessage)
                .putExtra("PARAM_USER_ROLE", userRole)

        /**
         * Here the source id is shown, and PARAM_SESSION_ID stays unset.
         */
        fun createIntent(context: Context, sourceType: String, sourceId: String, isAgora: Int?,
                         userRole: app.util.AppConstants.UserType?): Intent =
            Intent(context, AgoraRenleRelActivity::class.java).putExtra("PARAM_SOURCE_TYPE", sourceType)
                .putExtra("PARAM_SOURCE_ID", sourceId).putExtra("PARAM_IS_AGORA", isAgora).putExtra("PARAM_USER_ROLE", userRole)
    }
}
