package co.valmera.app.ui.common.aboutus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import co.thanos.kftpn.R
import co.valmera.app.ui.base.BaseHost

/** A web page (PARAM_URL), e.g. the Zoom sign-in offered by the live card of a batch. */
class CommonWebViewActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.app_name)
        setContentView(TextView(this).apply {
            text = intent.getStringExtra("PARAM_URL")
        })
    }

    companion object {
        fun launchIntent(context: Context?, url: String?): Intent =
            Intent(context, CommonWebViewActivity::class.java).putExtra("PARAM_URL", url)
    }
}
