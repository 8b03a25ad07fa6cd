package co.valmera.app.ui.tutor.batchdetails.resources.meltarel

import android.os.Bundle
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import android.content.Context
import android.content.Intent
import co.valmera.app.ui.common.appSharability.data.ElmeRaData

/** YouTube video: no file describes its work; it shows its title and what its extras carry. */
class YTPlayerActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MultilevelFolderDetailsActivity.showExtras(this, "YouTube video")
    }

    companion object {
        fun newIntent(context: Context, isHtml: Boolean, isSpeedControl: Boolean, videoKey: String?, sourceId: String?, source: String?,
                      resourceId: Int, shareData: ElmeRaData?): Intent =
            Intent(context, YTPlayerActivity::class.java).putExtra("PARAM_IS_HTML", isHtml).putExtra("PARAM_SPEED_CONTROL", isSpeedControl)
                .putExtra("PARAM_VIDEO_ID", videoKey).putExtra("PARAM_SOURCE_ID", sourceId).putExtra("PARAM_SOURCE", source)
                .putExtra("PARAM_VIDEO_RESOURCE_ID", resourceId).putExtra("PARAM_SHAREABILITY_DATA", shareData)
    }
}
