package co.valmera.app.ui.tutor.batchdetails.resources.playvideo

import android.os.Bundle
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity

/** Video: no file describes its work; it shows its title and what its extras carry. */
class PlayVideoActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MultilevelFolderDetailsActivity.showExtras(this, "Video")
    }
}
