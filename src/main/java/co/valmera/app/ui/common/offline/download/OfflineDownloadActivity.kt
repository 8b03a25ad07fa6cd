package co.valmera.app.ui.common.offline.download

import android.os.Bundle
import co.thanos.kftpn.R
import co.valmera.app.ui.base.BaseHost

/** The downloads screen the store's error page offers; no file of this app describes its content, so it shows its title. */
class OfflineDownloadActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.downloads)
    }
}
