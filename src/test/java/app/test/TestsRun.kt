package app.test

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.wellenia.ui.HomeFeedTest
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.ui.base.BaseHost
import co.valmera.app.ui.common.splash.AppRun
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.backend.StubBackend

/** The tests area's tests: a signed-in user at the stub backend, and a host activity whose component hands out the area's view models and presenters. */
object TestsRun {
    class Host : BaseHost()

    /** Signs in the stub backend's user [id] (1 tutor, 2 student) and opens a plain host activity. */
    fun host(backend: StubBackend, id: Int): Host {
        AppRun.signedIn(backend.signIn(id), id, if (id == 1) StubBackend.TUTOR else StubBackend.STUDENT)
        return AppRun.launch(Host::class.java)
    }

    fun <T : ViewModel> Host.model(type: Class<T>): T = ViewModelProvider(this, vmFactory)[type]

    /** Runs the main looper until [done] holds (or fails after [seconds]). */
    fun waitFor(what: String, seconds: Int = 10, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** On the tutor's home: taps the item headed [heading] of the stats card (the home feed's fourth card). */
    fun tapStat(run: AppRun, home: Activity, heading: String) {
        val feed = home.findViewById<RecyclerView>(co.thanos.kftpn.R.id.rvCards)
        run.waitFor("the stats card") { feed.adapter?.itemCount == 4 }
        feed.scrollToPosition(3)
        run.waitFor("the stats") { HomeFeedTest.find(home.window.decorView, "Batches") != null }
        val stats = generateSequence(HomeFeedTest.find(home.window.decorView, "Batches") as View) { it.parent as? View }.first { it is RecyclerView } as RecyclerView
        for (i in 0 until stats.adapter!!.itemCount) {
            stats.scrollToPosition(i)
            shadowOf(Looper.getMainLooper()).idle()
            val item = HomeFeedTest.find(home.window.decorView, heading)?.takeIf { it.isShown } ?: continue
            (item.parent as View).performClick()
            return
        }
        error("No stat headed $heading")
    }
}
