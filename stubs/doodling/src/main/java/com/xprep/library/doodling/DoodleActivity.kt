// A stand-in for the doodling library's image editor (com.xprep.library.doodling, not served by any
// registry here): it draws nothing and hands the images it was given (FILE_PATHS_LIST) back
// unedited under EDITED_IMAGE_PATHS, with no request for more images.
package com.xprep.library.doodling

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.xprep.library.doodling.models.SelectedFile

class DoodleActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val files = intent.getParcelableArrayListExtra<SelectedFile>("FILE_PATHS_LIST") ?: ArrayList()
        setResult(RESULT_OK, Intent().putParcelableArrayListExtra("EDITED_IMAGE_PATHS", files)
            .putExtra("IS_MORE_IMAGES_REQUEST", false))
        finish()
    }
}
