/*
 * Exercises GradingSettingsMvpPresenter as the activity component builds it, against a stub
 * backend started once for the class. screenAs hosts a bare GradesScreen for a given user and
 * attaches it to the presenter. The screen only counts its loaded and updated callbacks, and each
 * test waits on those counts or on a toast. A tutor loads and saves the grades, while a student's
 * save is refused with the server's message.
 */
package grading.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base2.PermissionFragment
import app.test.TestsRun
import co.valmera.app.data.model.gradingSetting.GradingSetting
import com.google.gson.JsonParser
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import stubs.backend.StubBackend

/** The organisation's grading settings: GradingSettingsMvpPresenter as the activity component provides it. */
@RunWith(RobolectricTestRunner::class)
class GradingSettingsTest {
    companion object {
        private val backend = StubBackend()

        @BeforeClass @JvmStatic
        fun start() { System.setProperty("valmera.baseUrl", backend.start(0)) }

        @AfterClass @JvmStatic
        fun stop() = backend.stop()
    }

    class GradesScreen : PermissionFragment(), GradingSettingsView {
        /**
         * Counts the callbacks so a test can wait for exactly one load or save.
         */
        var loaded = 0
        var updated = 0
        /**
         * A plain FrameLayout is enough; no layout is inflated.
         */
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = FrameLayout(inflater.context)
        override fun setupViews(view: View) {}
        override fun onGradesLoaded(grades: GradingSetting) { loaded++ }
        override fun onGradesUpdated() { updated++ }
    }

    private fun screenAs(user: Int): Pair<GradesScreen, GradingSettingsMvpPresenter<GradingSettingsView>> {
        val host = TestsRun.host(backend, user)
        val screen = GradesScreen().also { host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
        // The view is attached before the pair is returned, so the presenter can call back to it.
        return screen to host.mActivityComponent.gradingSettingsPresenter().also { it.attachView(screen) }
    }

    /**
     * Two grade bands, A+ from 90 and A from 75, which are passed to updateGrades.
     */
    private val grades = JsonParser().parse("""{"grades":[{"grade":"A+","min":90},{"grade":"A","min":75}]}""").asJsonObject

    @Test
    fun theTutorLoadsAndSavesTheGrades() {
        val (screen, presenter) = screenAs(1)
        presenter.fetchGrades()
        TestsRun.waitFor("the grades") { screen.loaded == 1 }
        presenter.updateGrades(grades)
        TestsRun.waitFor("the save") { screen.updated == 1 }
    }

    @Test
    fun aStudentsSaveIsRefusedWithTheServersMessage() {
        val (screen, presenter) = screenAs(2)
        presenter.updateGrades(grades)
        TestsRun.waitFor("the refusal") { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Only tutors change grades", ShadowToast.getTextOfLatestToast())
        // The refused save never reached onGradesUpdated.
        assertTrue(screen.updated == 0)
    }
}
