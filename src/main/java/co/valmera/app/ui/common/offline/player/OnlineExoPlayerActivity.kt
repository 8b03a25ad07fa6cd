package co.valmera.app.ui.common.offline.player

import android.os.Bundle
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import android.content.Context
import android.content.Intent
import co.valmera.app.data.model.videostore.content.ContentBaseModel

/** Video player: no file describes its work; it shows its title and what its extras carry. */
class OnlineExoPlayerActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MultilevelFolderDetailsActivity.showExtras(this, "Video player")
    }

    companion object {
        fun createIntent(context: Context, content: ContentBaseModel, source: Int): Intent =
            Intent(context, OnlineExoPlayerActivity::class.java).putExtra("PARAM_CONTENT_ID", content.id)
                .putExtra("PARAM_HOST", content.host).putExtra("PARAM_URL", content.url).putExtra("PARAM_SOURCE", source)
    }
}
