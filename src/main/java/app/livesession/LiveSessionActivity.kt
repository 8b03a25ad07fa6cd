package app.livesession

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.hms.session.ActivityViewModel
import app.hms.session.HmsSessionViewModel
import app.live.session.LiveClassSettingsFragment
import app.live.session.LiveCourseDetailsFragment
import app.live.session.PollsFragment
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.BaseHost
import fragments.LiveSessionRoomFragment
import live.hms.video.sdk.HMSSDK

/**
 * The 100ms live class (deeplinks MM_LIVE and MM_LIVE_NEW, the session id in paramOne, the batch
 * name in PARAM_BATCH_NAME): joins the session and shows the trial-course banner, which goes away
 * when the user leaves it, and the polls panel; its buttons open the participants panel and, for the
 * class's host, the settings panel, each closed from the panel itself.
 */
class LiveSessionActivity : BaseHost() {

    lateinit var viewModel: ActivityViewModel

    private var hmsSdk: HMSSDK? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_session)
        val sessionId = intent.getStringExtra(DeeplinkNavigator.PARAM_ONE)?.toIntOrNull() ?: -1
        title = intent.getStringExtra("PARAM_BATCH_NAME") ?: getString(R.string.live_class)
        viewModel = ViewModelProvider(this, vmFactory)[ActivityViewModel::class.java]
        viewModel.getCourseViewVisible().observe(this) { visible ->
            findViewById<View>(R.id.live_course_container).visibility = if (visible) View.VISIBLE else View.GONE
        }
        // the banner is the trial class's course: a class of no course shows none
        viewModel.getLiveSessionCourseDetails().observe(this) { viewModel.setCourseViewVisible(it.data?.course != null) }
        viewModel.getCourseDetailsClicked().observe(this) { course ->
            course ?: return@observe
            DeeplinkNavigator.DeeplinkRouter.openDeeplink(this, DeeplinkModel().apply {
                screen = "COURSE_DETAILS"; paramOne = course.id?.toString(); paramTwo = course.details?.name
            })
        }
        if (savedInstanceState == null)
            supportFragmentManager.beginTransaction().add(R.id.live_course_container, LiveCourseDetailsFragment.create())
                .add(R.id.live_poll_container, PollsFragment.newInstance()).commitNow()
        findViewById<View>(R.id.btn_live_participants).setOnClickListener { viewModel.setRoomVisibility(true) }
        findViewById<View>(R.id.btn_live_settings).apply {
            visibility = if (viewModel.isHost()) View.VISIBLE else View.GONE
            setOnClickListener { viewModel.setSettingsExpanded(true) }
        }
        viewModel.roomVisible.observe(this) { showPanel(R.id.live_room_container, it) { LiveSessionRoomFragment.newInstance() } }
        // the settings panel's meter is cleared while the room allows private chat
        viewModel.hmsValues.observe(this) { LiveClassSettingsFragment.setPrivateChatAllowed(it.pc) }
        viewModel.settingsExpanded.observe(this) { open ->
            showPanel(R.id.live_settings_container, open) {
                val settings = viewModel.settings
                LiveClassSettingsFragment.newInstance(settings.chat, true, viewModel.isHost(), false, true, settings.hr, viewModel.cameraType, viewModel.isHybridMode())
            }
        }
        viewModel.fetchLiveSessionCourseDetails(sessionId)
        ViewModelProvider(this, vmFactory)[HmsSessionViewModel::class.java].apply {
            this.sessionId = sessionId
            this.title = this@LiveSessionActivity.title.toString()
            hmsSessionResult.observe(this@LiveSessionActivity) {
                viewModel.joinedClass = it.data
                hmsSdk?.leave()
                hmsSdk = HMSSDK(this@LiveSessionActivity).apply { join(it.data?.roomId, it.data?.token) }
            }
            errorResult.observe(this@LiveSessionActivity) { this@LiveSessionActivity.showToast(it.message) }
            joinSession(null)
        }
    }

    override fun onDestroy() {
        hmsSdk?.leave()
        hmsSdk = null
        super.onDestroy()
    }

    /** Shows or hides a panel's container, adding the panel the first time it shows. */
    private fun showPanel(container: Int, show: Boolean, panel: () -> Fragment) {
        if (show && supportFragmentManager.findFragmentById(container) == null)
            supportFragmentManager.beginTransaction().add(container, panel()).commitNow()
        findViewById<View>(container).visibility = if (show) View.VISIBLE else View.GONE
    }
}
