/*
 * Takes a Zoom meeting URL typed by the user and, once it is non-empty and well-formed, sends it
 * on as a ZOOM_LIVE deeplink whose parameter string is the one this screen was opened with plus
 * the encoded URL. Invalid input only shows a toast and leaves the screen open.
 */
package co.valmera.app.ui.tutor.batchdetails.overview

import android.os.Bundle
import android.util.Base64
import android.webkit.URLUtil
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.util.DeeplinkNavigator
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import databinding.ActivityZoomWebinarBinding

class ZoomWebinarActivity : AppCompatActivity() {

    companion object {}

    lateinit var binding: ActivityZoomWebinarBinding
    var zoomParams = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZoomWebinarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()

        // Kept so the submit handler can append the entered URL to the parameters received from
        // the caller.
        zoomParams = intent.getStringExtra("PARAM_ZOOM_URL").toString()

        binding.btnSubmit.setOnClickListener { _ ->
            if (binding.etZoomUrl.text.toString().isNotEmpty() && URLUtil.isValidUrl(binding.etZoomUrl.text.toString())) {
                // finish only schedules the close, so the rest of this block still runs and this
                // activity is still the context used for navigation.
                finish()
                val deeplinkModel = DeeplinkModel().apply {
                    screen = "ZOOM_LIVE"
                    // The URL is Base64-encoded before being appended as a query-style pair, so
                    // its own characters travel inside a single parameter value.
                    zoomParams += "&zoomUrl=" + Base64.encodeToString(binding.etZoomUrl.text.toString().toByteArray(), Base64.DEFAULT)
                    paramOne = zoomParams
                }
                DeeplinkNavigator.DeeplinkRouter.navigate(this, deeplinkModel, null)
            } else {
                Toast.makeText(this, this.getString(R.string.invalid_url), Toast.LENGTH_SHORT).show()
            }
        }
    }


    fun setupToolbar() {
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = this.getString(R.string.schedule_zoom_webinar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener {
            finish()
        }
    }
}
