// A stand-in for the 100ms video SDK's entry point (live.hms.video.sdk.HMSSDK), which no registry here serves:
// with no 100ms SDK no room opens, so joining only says which room the server's answer would have opened.
package live.hms.video.sdk

import android.content.Context
import android.widget.Toast
import co.thanos.kftpn.R

class HMSSDK(private val context: Context) {

    /** Joins the room [roomId] with the [authToken] the server issued for it. */
    fun join(roomId: String?, authToken: String?) {
        if (roomId.isNullOrEmpty() || authToken.isNullOrEmpty()) return
        Toast.makeText(context, context.getString(R.string.hms_room_unavailable, roomId), Toast.LENGTH_LONG).show()
    }

    /** Leaves the room joined; with no room opened here there is none to leave. */
    fun leave() {}
}
