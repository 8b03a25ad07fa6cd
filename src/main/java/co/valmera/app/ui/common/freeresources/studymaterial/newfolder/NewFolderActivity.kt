package co.valmera.app.ui.common.freeresources.studymaterial.newfolder

import android.os.Bundle
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity

/** New folder: no file describes its work; it shows its title and what its extras carry. */
class NewFolderActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MultilevelFolderDetailsActivity.showExtras(this, "New folder")
    }
}
