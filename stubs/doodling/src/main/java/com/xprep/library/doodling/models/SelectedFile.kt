// A stand-in for the doodling library's picked image (see DoodleActivity): its file path (b) and
// the URI it was picked from (c), under the names the app's build calls.
package com.xprep.library.doodling.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class SelectedFile(private val path: String, private val uri: Uri?) : Parcelable {
    fun b(): String = path

    fun c(): Uri? = uri

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(path)
        dest.writeParcelable(uri, flags)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SelectedFile> {
        override fun createFromParcel(source: Parcel) =
            SelectedFile(source.readString() ?: "", source.readParcelable(Uri::class.java.classLoader))

        override fun newArray(size: Int) = arrayOfNulls<SelectedFile>(size)
    }
}
