package app.util

import android.app.Activity
import android.widget.Toast
import co.thanos.kftpn.R
import co.valmera.app.data.model.zoomAuth.ZoomData

/**
 * Stand-in for the app's Zoom meeting launcher, which hands a created session to the Zoom SDK.
 * No registry here serves the Zoom SDK, so no meeting opens: the launcher only says which meeting
 * would have started. The meeting never runs, so it ends at once: its end callback is called.
 */
object ZoomLauncher {
    fun launchZoomMeeting(activity: Activity, zoomData: ZoomData?, onMeetingEnded: () -> Unit) {
        Toast.makeText(activity, activity.getString(R.string.zoom_meeting_unavailable, zoomData?.meetingId ?: ""), Toast.LENGTH_LONG).show()
        onMeetingEnded()
    }

    /** Starts a created session for its host; no SDK here, so it only says so. */
    fun startMeeting(context: android.content.Context?, zoomData: ZoomData?, onError: () -> Unit) {
        context ?: return
        Toast.makeText(context, context.getString(R.string.zoom_meeting_unavailable, zoomData?.meetingId ?: ""), Toast.LENGTH_LONG).show()
    }

    /** Joins a meeting by id and password; no SDK here, so it only says so. */
    fun launchMeeting(context: android.content.Context?, zoomData: ZoomData?, onMeetingEnded: () -> Unit) {
        context ?: return
        startMeeting(context, zoomData) {}
        onMeetingEnded()
    }

    enum class LiveClassType(val stackType: String) { ZOOM_WEBINAR("zoom_webinar") }
}
