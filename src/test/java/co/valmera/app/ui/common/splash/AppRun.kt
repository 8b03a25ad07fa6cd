package co.valmera.app.ui.common.splash

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import app.ui.dashboard.HomeActivity
import co.valmera.app.ValmeraApplication
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import stubs.signin.SignInActivity

/**
 * Runs the app in Robolectric as its user would: from the launcher activity, following each screen
 * the current one starts, while the calls to the backend come back on the main looper.
 */
class AppRun {
    var activity: Activity = launch(SplashActivity::class.java)

    /** Runs the main looper until [done] holds (or fails after [seconds]). */
    fun waitFor(what: String, seconds: Int = 20, done: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "Timed out waiting for $what on ${activity.javaClass.simpleName}" }
            Thread.sleep(20)
        }
    }

    /** Waits until the current screen starts another, and opens that one. */
    fun follow(): Activity {
        var next: Intent? = null
        waitFor("the next screen") { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        activity = launch(Class.forName(next!!.component!!.className) as Class<out Activity>, next)
        return activity
    }

    /** Opens the screen the current one starts for a result and, once it has finished, hands its result back. */
    fun followForResult(): Activity {
        val caller = activity
        var next: Intent? = null
        waitFor("the next screen") { shadowOf(caller).nextStartedActivity?.also { next = it } != null }
        val called = launch(Class.forName(next!!.component!!.className) as Class<out Activity>, next)
        check(called.isFinishing) { "${called.javaClass.simpleName} has not finished" }
        shadowOf(caller).receiveResult(next, shadowOf(called).resultCode, shadowOf(called).resultIntent)
        return called
    }

    /** On the sign-in stand-in: picks the user whose name starts with [name], or of the type [name]. */
    fun signInAs(name: String) {
        val list = (activity as SignInActivity).list
        waitFor("the users") { list.adapter?.count ?: 0 > 0 }
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as String).let { label -> label.startsWith(name, true) || label.endsWith("($name)", true) } }
        list.performItemClick(list.getChildAt(position) ?: list, position, position.toLong())
    }

    /** Follows the screens to the home screen (signing in as [user] if asked) and waits for its tabs. */
    fun toHome(user: String): HomeActivity {
        while (activity !is HomeActivity) {
            follow()
            if (activity is SignInActivity) signInAs(user)
        }
        val home = activity as HomeActivity
        waitFor("the tabs and the title") { tabs(home).isNotEmpty() && home.title != home.applicationInfo.loadLabel(home.packageManager) && home.supportActionBar?.subtitle != null }
        return home
    }

    companion object {
        private val opened = mutableListOf<ActivityController<*>>()

        /** Opens [type] as the system would (create, start, resume); the test's end closes it. */
        fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
            Robolectric.buildActivity(type, intent).setup().also { opened += it }.get()

        /** Re-creates [activity] as a rotation does, its state saved and handed on; returns the new one. */
        fun recreate(activity: Activity): Activity = opened.first { it.get() === activity }.recreate().get()

        /** Takes every screen the test opened through pause, stop and destroy, the newest first. */
        fun endAll() {
            opened.asReversed().forEach { it.close() }
            opened.clear()
            shadowOf(Looper.getMainLooper()).idle()
        }

        fun tabs(home: HomeActivity): List<String> {
            val menu = home.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(co.thanos.kftpn.R.id.bottomNavigation).menu
            return (0 until menu.size()).map { menu.getItem(it).title.toString() }
        }

        /** The texts on screen, top to bottom. */
        fun visibleTexts(view: View): List<String> = when {
            !view.isShown -> emptyList()
            view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
            view is ViewGroup -> (0 until view.childCount).flatMap { visibleTexts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /** Signs [userId] in at the stub backend and stores it the way the sign-in stand-in does. */
        fun signedIn(token: String, userId: Int, type: Int) {
            val dataManager = (org.robolectric.RuntimeEnvironment.getApplication() as ValmeraApplication).dataManager
            dataManager.setAccessToken(token)
            dataManager.setCurrentUserId(userId)
            dataManager.setCurrentUserType(type)
            dataManager.setUserLoggedInMode(app.util.AppConstants.LoggedInMode.MODE_LOGGED_IN)
        }
    }
}
