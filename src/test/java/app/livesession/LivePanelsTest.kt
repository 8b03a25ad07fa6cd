/*
 * Puts the tutor into live sessions through a deeplink and drives the participants and settings
 * panels, feeding state straight to the activity's view model because no 100ms room runs here.
 * participant builds room participants, and microphone installs a fake audio source before each
 * test so the settings' audio meter has input. The tests check tab counts, search, hand-raise
 * acceptance and its limit, blocking, the chat and hand-raise switches, and the waiting-room lock
 * on private chat. The last test registers a hybrid room on the backend beforehand and checks that
 * it offers no private chat.
 */
package app.livesession

import android.view.View
import android.widget.EditText
import android.widget.Switch
import androidx.recyclerview.widget.RecyclerView
import app.hms.session.ActivityViewModel
import app.live.session.ProgressDots
import app.util.DeeplinkNavigator
import co.thanos.kftpn.R
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.valmera.app.data.model.antmedia.StudentMetaData
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.common.splash.AppRun
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import live.hms.video.sdk.models.HMSPeer
import live.hms.video.sdk.models.role.HMSRole
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowToast
import stubs.backend.LiveRoutes
import stubs.backend.StubBackend

/** The tutor's panels in a live class: the participants (search, hand raise, block) and the class settings. */
@RunWith(RobolectricTestRunner::class)
class LivePanelsTest {

    companion object {
        private val backend = StubBackend()

        @BeforeClass
        @JvmStatic
        fun startBackend() {
            System.setProperty("valmera.baseUrl", backend.start(0))
        }

        @AfterClass
        @JvmStatic
        fun stopBackend() = backend.stop()

        /** A room participant as the 100ms room reports it (no 100ms room here: the test delivers them). */
        fun participant(id: String, name: String, userType: Int, hand: String? = null) = RoomParticipants().apply {
            connectionID = id
            this.name = name
            this.userType = userType
            studentMetaData = StudentMetaData().apply { handraiseStatus = hand }
        }
    }

    @Before
    fun microphone() {
        // a loud microphone (every sample at half the full scale) that hands over a buffer every 50 ms, as a real one does
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                try {
                    Thread.sleep(50)
                } catch (e: InterruptedException) {
                    Thread.currentThread().interrupt() // the meter paused
                }
                // Even indices get 0 and odd ones 0x40. The parity is taken from the absolute
                // index i, so the byte pairing holds only while offsetInBytes is even.
                for (i in offsetInBytes until offsetInBytes + sizeInBytes) audioData[i] = if (i % 2 == 0) 0 else 0x40
                return sizeInBytes
            }
        })
    }

    private fun tutorInLiveClass(run: AppRun, session: String = "801"): LiveSessionActivity {
        AppRun.signedIn(backend.signIn(1), 1, StubBackend.TUTOR)
        val home = run.toHome("tutor")
        // The tutor enters through the MM_LIVE screen key, while the student tests in this package
        // use MM_LIVE_NEW.
        DeeplinkNavigator.DeeplinkRouter.openDeeplink(home, DeeplinkModel().apply { screen = "MM_LIVE"; paramOne = session })
        return run.follow() as LiveSessionActivity
    }

    @Test
    fun theTutorSearchesTheParticipantsByTabAcceptsAHandAndBlocksAStudent() {
        val run = AppRun()
        val live = tutorInLiveClass(run)
        // This peer has the demostudent role, which puts it in the Demo tab and keeps it out of
        // the default list.
        val demo = participant("c4", "Meena", 1).apply { hmsPeer = HMSPeer("p4", "Meena", HMSRole("demostudent")) }
        // The order of this list sets the adapter positions used below: 1 is the student with a
        // raised hand and 2 is the one without.
        live.viewModel.onParticipantsChanged(listOf(participant("c1", "Tutor", 0), participant("c2", "Asha", 1, "HR_REQ"), participant("c3", "Ravi", 1), demo))
        live.findViewById<View>(R.id.btn_live_participants).performClick()
        val panel = live.findViewById<View>(R.id.live_room_container)
        val list = live.findViewById<RecyclerView>(R.id.rvParticipants)
        // The tab labels count all four participants, the two purchased students and the one demo
        // student.
        run.waitFor("the participants") { AppRun.visibleTexts(panel).containsAll(listOf("People (4)", "Purchased (2)", "Demo (1)", "Tutor", "Asha", "Ravi")) }
        assertFalse(AppRun.visibleTexts(list).contains("Meena"))

        live.findViewById<EditText>(R.id.etSearch).setText("ra")
        // "ra" matches a single row, shown with its Block action.
        run.waitFor("the search") { AppRun.visibleTexts(list) == listOf("Ravi", "Block") }
        // The search is cleared before the tabs are switched, so each tab shows its full list.
        live.findViewById<View>(R.id.ivClearSearchText).performClick()
        live.findViewById<View>(R.id.llDemoTab).performClick()
        run.waitFor("the demo tab") { AppRun.visibleTexts(list) == listOf("Meena", "Block") }
        live.findViewById<View>(R.id.llPurchasedTab).performClick()
        run.waitFor("the purchased tab") { AppRun.visibleTexts(list).containsAll(listOf("Tutor", "Asha", "Accept hand raise", "Ravi")) }

        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.tv_hand_raise).performClick()
        run.waitFor("the hand accepted") { !AppRun.visibleTexts(list).contains("Accept hand raise") }
        // Index 1 of roomParticipants is the same student as row 1, and its status changes to
        // accepted.
        assertEquals("HR_REQ_ACC", live.viewModel.roomParticipants[1].studentMetaData!!.handraiseStatus)

        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<View>(R.id.tv_block).performClick()
        // Only the blocked row is read, and its action now reads Unblock.
        run.waitFor("the block") { AppRun.visibleTexts(list.findViewHolderForAdapterPosition(2)!!.itemView) == listOf("Ravi", "Unblock") }
        assertTrue(live.viewModel.isUserBlocked("c3"))

        live.findViewById<View>(R.id.ivBack).performClick()
        run.waitFor("the panel closed") { !panel.isShown }
    }

    @Test
    fun noMoreHandsAreAcceptedThanTheLimit() {
        val run = AppRun()
        val live = tutorInLiveClass(run)
        // Builds one student more than the limit, each with a raised hand.
        val students = (1..ActivityViewModel.HAND_RAISE_LIMIT + 1).map { participant("c$it", "Student $it", 1, "HR_REQ") }
        live.viewModel.onParticipantsChanged(students)
        live.findViewById<View>(R.id.btn_live_participants).performClick()
        val list = live.findViewById<RecyclerView>(R.id.rvParticipants)
        // Each row is scrolled into view and waited for, since a row off screen has no view holder
        // to click.
        students.indices.forEach {
            list.scrollToPosition(it)
            run.waitFor("row $it") { list.findViewHolderForAdapterPosition(it) != null }
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.tv_hand_raise).performClick()
        }
        run.waitFor("the answers") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Too many hands are raised: lower one first", ShadowToast.getTextOfLatestToast())
        // The first HAND_RAISE_LIMIT students are accepted and the last one stays a request. The
        // check reads the same objects that were handed to the view model.
        assertEquals(List(ActivityViewModel.HAND_RAISE_LIMIT) { "HR_REQ_ACC" } + "HR_REQ", students.map { it.studentMetaData!!.handraiseStatus })
    }

    @Test
    fun theTutorTurnsChatAndHandRaisesOffInTheSettings() {
        val run = AppRun()
        val live = tutorInLiveClass(run)
        live.findViewById<View>(R.id.btn_live_settings).performClick()
        val panel = live.findViewById<View>(R.id.live_settings_container)
        run.waitFor("the settings") { AppRun.visibleTexts(panel).containsAll(listOf("Front camera", "Chat", "Chat is on. Toggle to turn it off for everyone")) }
        val meter = live.findViewById<ProgressDots>(R.id.progressDots)
        // The meter is driven by the fake microphone, and the wait polls until it reaches dot 7.
        run.waitFor("the audio meter") { meter.currentProgressDot == 7 }

        live.findViewById<Switch>(R.id.switchRepliesChat).performClick()
        run.waitFor("chat off") { AppRun.visibleTexts(panel).contains("Chat is off. Toggle to turn it on for everyone") }
        assertFalse(live.viewModel.settings.chat)
        live.findViewById<Switch>(R.id.switchHandRaiseRequest).performClick()
        // Turning hand raises off also hides the raise-hand request, as the next assertion checks.
        assertFalse(live.viewModel.settings.hr)
        assertFalse(live.viewModel.raiseHandRequestVisible.value!!)

        live.findViewById<View>(R.id.btnLiveSessionSetting).performClick()
        run.waitFor("the settings closed") { !panel.isShown }
    }

    @Test
    fun inTheWaitingRoomPrivateChatIsLockedAndTurningChatOffLeavesItOn() {
        val run = AppRun()
        val live = tutorInLiveClass(run)
        // Both flags are set before the panel opens, so the panel builds itself from them.
        live.viewModel.setPrivateChatEnabled(true)
        live.viewModel.isInWaitingRoom = true
        live.findViewById<View>(R.id.btn_live_settings).performClick()
        val privateChat = live.findViewById<Switch>(R.id.switchPrivateChat)
        run.waitFor("the settings") { privateChat.isShown }
        // The switch must show as on but be disabled.
        assertTrue(privateChat.isChecked && !privateChat.isEnabled)
        assertTrue(AppRun.visibleTexts(live.findViewById(R.id.live_settings_container)).contains("You cannot turn private chat off in the waiting room"))

        live.findViewById<Switch>(R.id.switchRepliesChat).performClick()
        assertFalse(live.viewModel.settings.chat)
        // Turning chat off leaves private chat on while the class is in the waiting room.
        assertTrue(live.viewModel.isPrivateChatOn)
    }

    @Test
    fun aHybridClassesSettingsHaveNoPrivateChat() {
        // Registers room 805 on the backend as hybrid, without a whiteboard, before the tutor
        // enters it.
        LiveRoutes.list(backend, "rooms").add(mutableMapOf("sessionId" to "805", "whiteboard" to 0, "hybrid" to 1))
        val run = AppRun()
        val live = tutorInLiveClass(run, "805")
        run.waitFor("the class joined") { live.viewModel.joinedClass != null }
        // The tutor joins the hybrid room as host.
        assertEquals("host", live.viewModel.joinedClass!!.role)
        live.findViewById<View>(R.id.btn_live_settings).performClick()
        val panel = live.findViewById<View>(R.id.live_settings_container)
        run.waitFor("the settings") { AppRun.visibleTexts(panel).contains("Chat") }
        assertFalse(live.findViewById<View>(R.id.switchPrivateChat).isShown)
    }
}
