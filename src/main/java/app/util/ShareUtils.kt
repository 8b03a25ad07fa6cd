/*
 * Saves and shares images. It decodes base64 text into URLs or bitmaps, enqueues image downloads
 * with the system DownloadManager, writes bitmaps into the shared Pictures collection, and opens
 * send intents either through a chooser or aimed at a single package. The two maps keyed by
 * download id are shared state: downloadImage records the action and callback text when a download
 * is enqueued, and scanAndShare reads them later for that id. A download must therefore be started
 * through downloadImage in the same process for scanAndShare to share it.
 */
package app.util

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.util.TypedValue
import android.widget.Toast
import co.valmera.app.data.model.leaderboard.WhatsElmeRaContent
import co.thanos.kftpn.R
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import java.text.DateFormat
import java.util.Date
import kotlin.math.roundToInt

object ShareUtils {

    /**
     * Both maps live only in memory, and entries are never removed here; an id absent from
     * actionByDownloadId makes scanAndShare do nothing.
     */
    private var callbackByDownloadId = hashMapOf<Long, String?>()
    private var actionByDownloadId = hashMapOf<Long, String>()

    fun startShareChooser(
        shareContent: String?,
        context: Context,
        filePath: String?,
        uri: Uri?
    ) {
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.type = "image/png"
        sendIntent.putExtra(Intent.EXTRA_STREAM, uri)
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareContent)
        context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share)))
    }

    /**
     * Two base64 layers: the input decodes to UTF-8 text, the text is split on commas, and the
     * second field is decoded again into image bytes. Fewer than two fields gives null, and
     * BitmapFactory also returns null when the bytes are not a supported image.
     */
    fun decodeBase64Bitmap(bas64EncodedData: String): Bitmap? {
        val decodedString: ByteArray = Base64.decode(bas64EncodedData, Base64.DEFAULT)
        val splitArray = decodedString.toString(Charsets.UTF_8).split(",")
        if (splitArray.size < 2) return null
        val imageStringData = Base64.decode(splitArray[1], Base64.DEFAULT)
        val decodedByte =
            BitmapFactory.decodeByteArray(imageStringData, 0, imageStringData.size)
        return decodedByte
    }

    /**
     * Uses the system display metrics rather than a context's, so 10dp on a density of 2.0 gives
     * 20 px after rounding.
     */
    fun dpToPx(dp: Float): Int {
        val metrics = Resources.getSystem().displayMetrics
        val pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics)
        return pixels.roundToInt()
    }

    /**
     * The decoded bytes are read as UTF-8; malformed base64 makes Base64.decode throw
     * IllegalArgumentException.
     */
    fun decodeUrl(encodedUrl: String): String {
        return Base64.decode(encodedUrl, Base64.DEFAULT).toString(Charsets.UTF_8)
    }

    fun downloadImage(
        encodedUrl: String,
        context: Context,
        action: String,
        fileName: String?,
        callbackUrl: String?
    ) {
        // Decoding happens before the try block, so bad base64 reaches the caller as an exception
        // instead of showing the toast.
        val decodedUrl = decodeUrl(encodedUrl)
        try {
            // Without a file name, the current time in milliseconds is used, and .jpg is appended
            // for the destination file in Pictures.
            val name: String = if (fileName.isNullOrEmpty()) System.currentTimeMillis().toString()
            else fileName
            val service = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager?

            val uri = Uri.parse(decodedUrl)
            val request = DownloadManager.Request(uri)
                .setAllowedNetworkTypes(
                    DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE
                )
                .setTitle(name)
                .setMimeType("image/jpeg")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_PICTURES,
                    File.separator + name + ".jpg"
                )
            // The maps are filled only when the service exists and enqueue returns an id;
            // scanAndShare later reads the action and callback text for that id.
            val downloadId = service?.enqueue(request)?.also {
                actionByDownloadId[it] = action
                callbackByDownloadId[it] = callbackUrl
            }
        } catch (e: Exception) {
            // Any exception while building or enqueuing the request ends in a log entry and a
            // short toast.
            Log.e("ShareUtils", "Image download could not be started", e)
            Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * On Android 10 and later the image is inserted through MediaStore under Pictures; earlier it
     * is written as a file directly into the public Pictures directory. A null stream, from a
     * failed insert or a missing resolver, silently skips both the write and the toast.
     */
    fun saveImageToPictures(bitmap: Bitmap, context: Context, fileName: String?) {
        val name = if (fileName.isNullOrEmpty()) {
            System.currentTimeMillis().toString() + ".jpg"
        } else fileName + ".jpg"

        val fos: OutputStream? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.contentResolver?.run {
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                }
                val imageUri: Uri? =
                    insert(MediaStore.Images.Media.getContentUri("external_primary"), contentValues)
                imageUri?.run {
                    openOutputStream(this)
                }
            }
        } else {
            val imagesDir: File =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            val image = File(imagesDir, name)
            FileOutputStream(image)
        }

        fos?.use {
            // Quality 100 keeps the most detail; use closes the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            Toast.makeText(context,
                context.getString(R.string.saved_to_pictures),
                Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * A null bitmap still opens the chooser, carrying only the text. insertImage stores the bitmap
     * in the media store titled with the current date and time, and the returned URI string
     * becomes the stream.
     */
    fun shareBitmap(bitmap: Bitmap?, context: Context, shareContent: String?) {
        try {
            val shareIntent = Intent().apply {
                action = Intent.ACTION_SEND
                type = "image/png"
            }
            bitmap?.also {
                val currentDateTime = DateFormat.getDateTimeInstance().format(Date())
                val path = MediaStore.Images.Media.insertImage(
                    context.contentResolver, it,
                    currentDateTime,
                    null
                )
                val imageUri = Uri.parse(path)
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
            }
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent)
            context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)))
        } catch (error: Exception) {
            Log.e("ShareUtils", "Bitmap share could not be started", error)
            Toast.makeText(context, context.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Targets one package directly. When no activity there handles the intent, it falls back to
     * sharing only the text, and with no text nothing happens.
     */
    fun shareToWhatsApp(context: Context, sharingContent: WhatsElmeRaContent) {
        if (sharingContent.bitmap == null) return
        val currentDateTime = DateFormat.getDateTimeInstance().format(Date())
        val path = MediaStore.Images.Media.insertImage(
            context.contentResolver,
            sharingContent.bitmap,
            currentDateTime,
            null
        )
        val imageUri = Uri.parse(path)
        val whatsappIntent = Intent()
        whatsappIntent.action = Intent.ACTION_SEND
        // The read grant lets the receiving app open the media store URI.
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        whatsappIntent.setDataAndType(imageUri, context.contentResolver.getType(imageUri))
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, imageUri)
        sharingContent.shareText?.let { whatsappIntent.putExtra(Intent.EXTRA_TEXT, it) }
        whatsappIntent.setPackage("com.whatsapp")
        try {
            context.startActivity(whatsappIntent)
        } catch (ex: ActivityNotFoundException) {
            sharingContent.shareText?.let {
                CommonUtils.getInstance().shareNonEmptyText(it, context)
            }
        }
    }


    /**
     * Runs only for ids recorded by downloadImage whose action is not ACTION_IMAGE_SAVE. The file
     * is scanned into the media store first, so the chooser receives the URI that the scan
     * callback reports.
     */
    fun scanAndShare(absolutePath: String, context: Context, downloadId: Long) {
        // The text stored as callbackUrl is what the chooser receives as share text.
        val shareText = callbackByDownloadId[downloadId]
        if (actionByDownloadId.containsKey(downloadId) && actionByDownloadId[downloadId] != "ACTION_IMAGE_SAVE") {
            MediaScannerConnection.scanFile(context,
                arrayOf(absolutePath),
                null, MediaScannerConnection.OnScanCompletedListener { scannedPath, uri ->
                    startShareChooser(shareText, context, scannedPath, uri)
                })
        }
    }
}
