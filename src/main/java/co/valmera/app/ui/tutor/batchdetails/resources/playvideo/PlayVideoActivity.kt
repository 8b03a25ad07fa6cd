package co.valmera.app.ui.tutor.batchdetails.resources.playvideo

import android.os.Bundle
import android.widget.TextView
import co.thanos.kftpn.R
import co.valmera.app.ui.base.BaseHost

/** The video player, opened with the video's id (PARAM_VIDEO_ID); no player plays on this host: shows its title and the id. */
class PlayVideoActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.play_video)
        setContentView(TextView(this).apply { text = intent.getStringExtra("PARAM_VIDEO_ID") })
    }
}
