package co.valmera.app.ui.tutor.batchdetails.resources.addresource

import android.os.Bundle
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity

/** Add video: no file describes its work; it shows its title and what its extras carry. */
class AddResourceActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MultilevelFolderDetailsActivity.showExtras(this, "Add video")
    }
}
