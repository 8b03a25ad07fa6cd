package co.valmera.app.ui.common.aboutus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import co.valmera.app.ui.base.BaseHost

/** Shows the web page of its PARAM_URL extra. */
class CommonWebViewActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply {
            webViewClient = WebViewClient()
            intent.getStringExtra("PARAM_URL")?.let { loadUrl(it) }
        })
    }

    companion object {
        fun launchIntent(context: Context?, url: String?): Intent =
            Intent(context, CommonWebViewActivity::class.java).putExtra("PARAM_URL", url)
    }
}
