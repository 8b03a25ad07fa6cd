/*
 * Holds two helpers that are not related to each other. One checks password text against a regex.
 * The other saves a bitmap as a JPEG into the shared Pictures directory. On Android Q and later
 * the save goes through a MediaStore insert. On older versions it writes a file directly.
 */
package app.util

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

object MediaUtils {
    fun isStrongPassword(text: String): Boolean {
        return try {
            val specialCharacters = "!@#\$%^&*()_\\-=+<>~`"
            // The positive lookahead needs at least one listed character. The negative lookahead
            // rejects any character outside the list. So only text made entirely of listed
            // characters matches: "!@#" gives true, "abc!" gives false, and an empty string gives
            // false.
            Regex("^(?=.*[$specialCharacters])(?!.*[^$specialCharacters]).*\$").containsMatchIn(text)
        } catch (e: Exception) {
            // If building or running the regex throws, the exception is logged as a warning and
            // the check returns false.
            AppLogger.w(e)
            false
        }
    }

    fun saveBitmapToGallery(context: Context, bitmap: Bitmap): Uri? {

        val currentTime = System.currentTimeMillis()
        // The name has the form IMG_<millis>.jpg. Two saves in the same millisecond get the same
        // name.
        val fileName = "IMG_$currentTime.jpg"

        val uri: Uri?
        val fos: OutputStream?

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            val contentResolver: ContentResolver? = context.contentResolver

            if (contentResolver != null) {
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }

                // insert returns null if the row cannot be created. In that case fos stays null,
                // nothing is written and null is returned.
                uri = contentResolver.insert(
                    MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY),
                    contentValues
                )

                fos = uri?.let { contentResolver.openOutputStream(it) }
            } else {
                uri = null
                fos = null
            }
        } else {
            // On versions before Q the image is written to a file, but no Uri is built, so the
            // caller gets null even when the write succeeds.
            uri = null
            val imagesDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            )
            val imageFile = File(imagesDir, fileName)
            fos = FileOutputStream(imageFile)
        }

        fos?.use {
            // The quality argument is 10 on the 0–100 scale. use closes the stream after compress,
            // even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 10, it)
        }

        return uri
    }

}
