package co.valmera.app.ui.common.offline.player

import android.os.Bundle
import android.os.SystemClock
import android.widget.TextView
import app.util.AppConstants
import co.thanos.kftpn.R
import co.valmera.app.data.model.jwplayer.SubscriberData
import co.valmera.app.ui.base.BaseHost
import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.SubscriberUpdateService

/**
 * A hosted video (PARAM_URL; PARAM_CONTENT_ID, PARAM_COURSE_ID the content and its course, -1 none). No player plays
 * on this host: the screen stands in for one, shows the video's address and, when left, reports the time it was shown
 * as a view of the content (SubscriberUpdateService, which sends it for a course's content).
 */
class OnlineExoPlayerActivity : BaseHost() {
    private var shownSince = 0L
    private var watched = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.video_player)
        setContentView(TextView(this).apply { text = intent.getStringExtra("PARAM_URL") })
    }

    override fun onResume() {
        super.onResume()
        shownSince = SystemClock.elapsedRealtime()
    }

    override fun onPause() {
        super.onPause()
        watched += SystemClock.elapsedRealtime() - shownSince
        shownSince = 0L
    }

    /** Leaving the video reports the time it was watched. */
    override fun finish() {
        if (shownSince > 0L) watched += SystemClock.elapsedRealtime() - shownSince
        val data = SubscriberData().apply {
            courseId = intent.getIntExtra("PARAM_COURSE_ID", -1); contentId = intent.getIntExtra("PARAM_CONTENT_ID", -1)
            contentType = AppConstants.ContentType.VIDEO.value.toString(); activityType = AppConstants.ActivityType.VIEW.value
            sourceType = AppConstants.SourceType.COURSE.value.toString(); duration = watched; lastSeek = watched
        }
        startService(Intent(this, SubscriberUpdateService::class.java).putExtra(SubscriberUpdateService.PARAM_SUBSCRIBER_DATA, data))
        super.finish()
    }

    companion object {
        fun createIntent(context: Context, content: ContentBaseModel, source: Int): Intent =
            Intent(context, OnlineExoPlayerActivity::class.java).putExtra("PARAM_CONTENT_ID", content.id)
                .putExtra("PARAM_HOST", content.host).putExtra("PARAM_URL", content.url).putExtra("PARAM_SOURCE", source)
                .putExtra("PARAM_COURSE_ID", content.courseId)
    }
}
