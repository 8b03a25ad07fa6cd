// A stand-in for the droidninja FilePicker library (no registry here serves it): the builder calls the app makes.
// Picking starts the system's document picker for the chosen kind, for the request codes the library uses
// (233 photos, 234 documents); the app reads the picked URIs from "SELECTED_PHOTOS" / "SELECTED_DOCS".
package droidninja.filepicker

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import droidninja.filepicker.models.sort.SortingTypes

class FilePickerBuilder private constructor() {
    private var maxCount = 0
    private var selected: ArrayList<Uri> = ArrayList()
    private var mimeTypes = arrayOf("application/pdf")

    fun setMaxCount(count: Int) = apply { maxCount = count }

    fun setSelectedFiles(files: ArrayList<Uri>) = apply { selected = files }

    fun setActivityTheme(theme: Int) = this

    /** A kind of document offered, by its extensions. */
    fun addFileSupport(title: String, extensions: Array<String>) = apply {
        mimeTypes = extensions.map { if (it == "pdf") "application/pdf" else "*/*" }.toTypedArray()
    }

    /** The library's document-support switch (named d in the app's build). */
    fun d(enabled: Boolean) = this

    /** The library's camera-support switch (named c in the app's build). */
    fun c(enabled: Boolean) = this

    fun sortDocumentsBy(type: SortingTypes) = this

    fun pickFile(activity: Activity) = pick(activity, mimeTypes, 234)

    fun pickPhoto(activity: Activity) = pick(activity, arrayOf("image/*"), 233)

    /** As above, with the result going to the fragment's onActivityResult. */
    fun pickFile(fragment: Fragment) = pick(fragment.requireActivity(), mimeTypes, 234, fragment)

    fun pickPhoto(fragment: Fragment) = pick(fragment.requireActivity(), arrayOf("image/*"), 233, fragment)

    private fun pick(activity: Activity, types: Array<String>, requestCode: Int, fragment: Fragment? = null) {
        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_MIME_TYPES, types).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxCount > 1)
        if (fragment != null) fragment.startActivityForResult(intent, requestCode) else activity.startActivityForResult(intent, requestCode)
    }

    companion object {
        val instance: FilePickerBuilder get() = FilePickerBuilder()
    }
}
