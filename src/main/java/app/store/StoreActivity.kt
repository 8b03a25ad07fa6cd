package app.store

import android.os.Bundle
import app.util.DeeplinkNavigator
import co.valmera.app.ui.base.BaseHost

/** The Store tab's screen (SCREEN_STORE): hosts StoreFragment, which loads the tabs of the deeplink's query (paramOne) at once and preselects the tab id paramTwo. */
class StoreActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, StoreFragment.newInstance(
                intent.getStringExtra(DeeplinkNavigator.PARAM_ONE), intent.getStringExtra(DeeplinkNavigator.PARAM_TWO), true)).commit()
        }
    }
}
