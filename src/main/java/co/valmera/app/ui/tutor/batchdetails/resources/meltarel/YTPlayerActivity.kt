package co.valmera.app.ui.tutor.batchdetails.resources.meltarel

import android.os.Bundle
import android.os.SystemClock
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.base2.Status
import app.studymaterial.StudyMaterialViewModel
import co.thanos.kftpn.R
import co.valmera.app.ui.base.BaseHost
import android.content.Context
import android.content.Intent
import co.valmera.app.ui.common.appSharability.data.ElmeRaData
import meltarel.YTPlayerViewModel

/**
 * A YouTube video (PARAM_VIDEO_ID its key, PARAM_SOURCE and PARAM_SOURCE_ID where it was opened from). No YouTube
 * player plays on this host: the screen stands in for one. It shows the video's resource status
 * (StudyMaterialViewModel), runs the device check (YTPlayerViewModel.verifySafetyNet) and, when left, reports the
 * time it was shown as the time watched (YTPlayerViewModel.sendYoutubeAnalyticsData).
 */
open class YTPlayerActivity : BaseHost() {
    lateinit var player: YTPlayerViewModel
    lateinit var status: TextView
    private var shownSince = 0L
    private var watched = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.youtube_video)
        val key = intent.getStringExtra("PARAM_VIDEO_ID")
        status = TextView(this).apply { text = key }
        setContentView(status)
        player = ViewModelProvider(this, vmFactory)[YTPlayerViewModel::class.java]
        val study = ViewModelProvider(this, vmFactory)[StudyMaterialViewModel::class.java]
        study.resourceStatusLiveData.observe(this) {
            if (it.status == Status.SUCCESS) status.text = getString(R.string.video_ready, it.data?.youtubeKey)
            else if (it.status == Status.ERROR) status.setText(R.string.video_not_available)
        }
        study.fetchResourceStatus(key, player.getOrganizationDetails()?.orgId ?: -1)
        player.verifySafetyNet()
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
        player.sendYoutubeAnalyticsData(watched, intent.getStringExtra("PARAM_VIDEO_ID"), intent.getStringExtra("PARAM_SOURCE"), intent.getStringExtra("PARAM_SOURCE_ID"))
        super.finish()
    }

    companion object {
        fun newIntent(context: Context, isHtml: Boolean, isSpeedControl: Boolean, videoKey: String?, sourceId: String?, source: String?,
                      resourceId: Int, shareData: ElmeRaData?): Intent =
            Intent(context, YTPlayerActivity::class.java).putExtra("PARAM_IS_HTML", isHtml).putExtra("PARAM_SPEED_CONTROL", isSpeedControl)
                .putExtra("PARAM_VIDEO_ID", videoKey).putExtra("PARAM_SOURCE_ID", sourceId).putExtra("PARAM_SOURCE", source)
                .putExtra("PARAM_VIDEO_RESOURCE_ID", resourceId).putExtra("PARAM_SHAREABILITY_DATA", shareData)
    }
}
