package co.valmera.app.ui.common.freeresources.selecttags

import android.os.Bundle
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity

/** Select tags: no file describes its work; it shows its title and what its extras carry. */
class SelectTagsActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MultilevelFolderDetailsActivity.showExtras(this, "Select tags")
    }
}
