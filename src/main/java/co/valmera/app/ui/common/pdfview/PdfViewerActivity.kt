/*
 * Downloads the document into one cache file on a background thread. Back on the main thread, it
 * opens a PdfRenderer and adds an empty ImageView for each page, sized to the screen width.
 * Bitmaps are drawn only for pages near the visible area and cleared for pages further away. The
 * renderer stays open until onDestroy, and any failure shows a toast and closes the screen.
 */
package co.valmera.app.ui.common.pdfview

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import co.thanos.kftpn.R
import java.io.File
import java.net.URL

/**
 * Shows the PDF at the url in PARAM_DOC_URL, page under page: the file is fetched into the cache
 * first, then each page is drawn to the screen's width.
 */
class PdfViewerActivity : AppCompatActivity() {

    private lateinit var pages: LinearLayout
    private var renderer: PdfRenderer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pages = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(ScrollView(this).apply { addView(pages) })
        val url = intent.getStringExtra("PARAM_DOC_URL")
        if (url.isNullOrEmpty()) {
            finish()
            return
        }
        title = Uri.parse(url).lastPathSegment
        // Every open writes to this same file name, so each download overwrites the previous one.
        val file = File(cacheDir, "pdf_viewer.pdf")
        Thread {
            val fetched = try {
                URL(url).openStream().use { input -> file.outputStream().use { input.copyTo(it) } }
                true
            } catch (e: Exception) {
                false
            }
            runOnUiThread { if (fetched) showPages(file) else onFailed() }
        }.start()
    }

    private fun showPages(file: File) {
        // The download can finish after the screen has closed; returning here keeps a renderer
        // from opening on a destroyed activity.
        if (isDestroyed) return
        try {
            val renderer = PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))
            this.renderer = renderer
            val width = resources.displayMetrics.widthPixels
            for (index in 0 until renderer.pageCount) {
                // The height keeps the page's aspect ratio at screen width. For example, a 612×792
                // page on a 1080-pixel-wide screen gets 1080*792/612 = 1397 (integer division).
                renderer.openPage(index).use { page ->
                    val height = width * page.height / page.width
                    pages.addView(ImageView(this).apply { adjustViewBounds = true }, LinearLayout.LayoutParams(width, height))
                }
            }
            // Scrolling brings new pages into range. The layout listener below fills the first
            // screen before any scroll happens.
            pages.viewTreeObserver.addOnScrollChangedListener { renderNearPages() }
            pages.viewTreeObserver.addOnGlobalLayoutListener { renderNearPages() }
        } catch (e: Exception) {
            onFailed()
        }
    }

    private fun renderNearPages() {
        val renderer = renderer ?: return
        val scroll = pages.parent as ScrollView
        // Before the first layout the height is 0, which would give an empty window.
        if (scroll.height == 0) return
        // The window runs from one screen above the visible area to one screen below it. With
        // scrollY 2000 and height 1000, pages overlapping 1000..4000 are drawn.
        val top = scroll.scrollY - scroll.height
        val bottom = scroll.scrollY + 2 * scroll.height
        try {
            for (index in 0 until pages.childCount) {
                val view = pages.getChildAt(index) as ImageView
                if (view.bottom < top || view.top > bottom) {
                    // Clearing pages outside the window keeps at most about three screens of
                    // bitmaps in memory.
                    if (view.drawable != null) view.setImageDrawable(null)
                } else if (view.drawable == null) {
                    renderer.openPage(index).use { page ->
                        val bitmap = Bitmap.createBitmap(view.layoutParams.width, view.layoutParams.height, Bitmap.Config.ARGB_8888)
                        // The white fill makes parts of the page that render nothing show white
                        // rather than transparent.
                        bitmap.eraseColor(Color.WHITE)
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        view.setImageBitmap(bitmap)
                    }
                }
            }
        } catch (e: Exception) {
            onFailed()
        }
    }

    override fun onDestroy() {
        // Closing the renderer releases the file descriptor it holds.
        renderer?.close()
        renderer = null
        super.onDestroy()
    }

    private fun onFailed() {
        Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
        finish()
    }
}
