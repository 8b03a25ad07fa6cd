package co.valmera.app.ui.common.userprofile

import android.os.Bundle
import android.widget.TextView
import co.thanos.app.R
import co.valmera.app.ui.base.BaseHost

/** The signed-in user's profile, opened from the tutor dashboard: shows its title and the user's name. */
class UserProfileActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.view_profile)
        setContentView(TextView(this).apply { text = dataManager.getRefreshToken2() })
    }
}
