/*
 * Shows a page in a WebView and checks each navigation for a "code" query parameter. When the
 * screen was started for a result, the first url with a non-empty code ends it and returns that
 * code as PARAM_CODE. Otherwise every url loads normally.
 */
package co.valmera.app.ui.common.aboutus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import co.valmera.app.ui.base.BaseHost

/** Shows the web page of its PARAM_URL extra; a sign-in page (opened for a result) hands back the code it ends with as PARAM_CODE. */
class CommonWebViewActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(WebView(this).apply {
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                    val code = android.net.Uri.parse(url ?: "").getQueryParameter("code")
                    // Returning false lets the WebView load the url itself. This happens when the
                    // screen was opened with plain startActivity, since there is no caller, or
                    // when the url has no code.
                    if (callingActivity == null || code.isNullOrEmpty()) return false
                    setResult(RESULT_OK, android.content.Intent().putExtra("PARAM_CODE", code))
                    finish()
                    return true
                }
            }
            // With no PARAM_URL extra, nothing is loaded.
            intent.getStringExtra("PARAM_URL")?.let { loadUrl(it) }
        })
    }

    companion object {
        fun launchIntent(context: Context?, url: String?): Intent =
            Intent(context, CommonWebViewActivity::class.java).putExtra("PARAM_URL", url)
    }
}
