/*
 * Helpers for the live session screen: they keep it fullscreen, detect keyboard and orientation,
 * style and show event snackbars, and move a floating text view around. Every coroutine is
 * launched in the caller's scope, so cancelling that scope stops the pending work. The one piece
 * of shared state is floatingTextJob. startFloatingTextView replaces that job and
 * stopFloatingTextView cancels it.
 */
package app.livesession

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.ViewUtils
import co.thanos.kftpn.R
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import app.util.AppLogger
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object LiveSessionUtils {
    /**
     * Holds the single repositioning loop, so a new start or a stop can cancel the running loop.
     */
    private var floatingTextJob: Job? = null

    /**
     * Sets the fullscreen flag and adds a listener. Whenever the system later clears that flag,
     * for example when the user reveals the status bar, the flag is set again.
     */
    fun hideStatusBar(window: Window, lifecycleScope: CoroutineScope) {
        AppLogger.d("LiveSessionActivity", "hideStatusBar: ")
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        window.decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            hideStatusBarAfterDelay(lifecycleScope, window, visibility)
        }
    }

    private fun hideStatusBarAfterDelay(
        lifecycleScope: CoroutineScope,
        window: Window,
        visibility: Int
    ) {
        // The flag is restored only when the fullscreen bit has been cleared. Other visibility
        // changes are ignored.
        if ((visibility and View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            lifecycleScope?.launch(Dispatchers.Main) {
                // The flag is restored 700 ms later, on the main thread.
                delay(700)
                window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            }
        }
    }

    /**
     * On API 30+ with insets attached, the result comes from IME inset visibility. Otherwise it
     * uses InputMethodManager.isAcceptingText, which may be null if the service is missing; that
     * null is passed to ViewUtils.isTrue.
     */
    fun isKeyboardVisible(window: Window?, context: Context): Boolean {
        val keyboardIsVisible: Boolean?
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.R && window?.decorView?.rootWindowInsets!=null) {
            keyboardIsVisible = window?.decorView?.rootWindowInsets?.isVisible(WindowInsets.Type.ime())
        } else {
            val inputMethodManager = context?.getSystemService(Activity.INPUT_METHOD_SERVICE) as? InputMethodManager
            keyboardIsVisible = inputMethodManager?.isAcceptingText

        }
        AppLogger.d("LiveSessionActivity", "keyboardIsVisible: $keyboardIsVisible")
        return ViewUtils.isTrue(keyboardIsVisible)
    }

    fun isPortraitMode(resources: Resources): Boolean {
        val isPortraitMode = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        AppLogger.d("LiveSessionActivity", "isPortraitMode: $isPortraitMode")
        return isPortraitMode
    }

    /**
     * Styles and shows the snackbar on the main thread. The dismiss callback forwards the
     * dismissal event code to onSnackBarDismissedClick.
     */
    @SuppressLint("WrongConstant")
    fun showSnackBarToast(
        context: Context,
        snackbar: Snackbar?,
        eventType: Int,
        lifecycleScope: CoroutineScope,
        keyboardIsVisible: Boolean,
        onSnackBarDismissedClick: (event: Int) -> Unit
    ) {
        lifecycleScope?.launch(Dispatchers.Main) {
            snackbar?.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                    super.onDismissed(transientBottomBar, event)
                    onSnackBarDismissedClick(event)
                }

                override fun onShown(sb: Snackbar?) {
                    super.onShown(sb)

                }
            })
            // eventType is matched against LiveSessionEvent ordinals. A raw 0 gets the same
            // sky-blue tint as SESSION_TIMER_UPDATE.
            if (eventType == LiveSessionEvent.NETWORK_DISCONNECTED.ordinal) {
                snackbar?.setBackgroundTint(ContextCompat.getColor(context, R.color.color_FF4C4C))
            } else if (eventType == LiveSessionEvent.NETWORK_CONNECTED.ordinal) {
                snackbar?.setBackgroundTint(ContextCompat.getColor(context, R.color.color_34C176))
            } else if (eventType == LiveSessionEvent.SESSION_TIMER_UPDATE.ordinal || eventType == 0) {
                snackbar?.setBackgroundTint(ContextCompat.getColor(context, R.color.colorSkyBlue))
            } else if (eventType == LiveSessionEvent.TUTOR_NETWORK_DISCONNECTED.ordinal) {
                snackbar?.setBackgroundTint(ContextCompat.getColor(context, R.color.gray_dark))
            }

            // The four listed events and 0 get the filled style: full width, centered text, raised
            // above the bottom.
            var isBackgroundFilled = false
            if (eventType == LiveSessionEvent.NETWORK_DISCONNECTED.ordinal || eventType == LiveSessionEvent.NETWORK_CONNECTED.ordinal ||
                eventType == LiveSessionEvent.SESSION_TIMER_UPDATE.ordinal || eventType == LiveSessionEvent.TUTOR_NETWORK_DISCONNECTED.ordinal
                || eventType == 0
            ) {
                isBackgroundFilled = true
            }

            val params: FrameLayout.LayoutParams
            if (isBackgroundFilled) {
                params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                val textView: TextView? = snackbar?.view?.findViewById(com.draw.vj.R.id.snackbar_text)
                // In this branch the snackbar must be non-null and must contain snackbar_text, or
                // the non-null assertion throws.
                textView!!.textAlignment = View.TEXT_ALIGNMENT_CENTER
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(com.intuit.ssp.R.dimen._5ssp).toFloat())
                params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                // translationY is in pixels. The bar moves up 190 px when the keyboard is reported
                // visible and 250 px otherwise.
                if (keyboardIsVisible) {
                    snackbar?.view?.translationY = -190F
                } else {
                    snackbar?.view?.translationY = -250F
                }
            } else {
                // Any other event gets the sky-blue tint and a wrap-content bar at the bottom.
                snackbar?.setBackgroundTint(ContextCompat.getColor(context, R.color.colorSkyBlue))
                params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
                params.gravity = Gravity.BOTTOM or Gravity.BOTTOM
            }

            // The params are applied only after both branches have set them, then the bar is shown
            // with a fade animation.
            snackbar?.view?.layoutParams = params
            snackbar?.animationMode = BaseTransientBottomBar.ANIMATION_MODE_FADE
            snackbar?.show()
        }
    }

    fun startFloatingTextView(activity: Activity,parentLayout:View?,floatingTextView:View?,lifecycleScope: CoroutineScope) {
        println("Job started")
        var displayMetrics: DisplayMetrics? = null
        displayMetrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            val display: Display? = activity.display
            display?.getRealMetrics(displayMetrics);
        } else {
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        // An active earlier loop is cancelled first, so only one loop moves the view.
        floatingTextJob?.let {
            if (it.isActive) it.cancel()
        }
        // After 3 s, and then every 3 s, the view jumps to a random point within the parent's
        // size. Duration 0 makes the move instant. For a 1080×1920 parent and nextFloat 0.5 for
        // both axes, the view goes to (540, 960).
        floatingTextJob=lifecycleScope?.launch {
            if (!isActive) return@launch
            delay(3000L)
            do {
                withContext(Dispatchers.Main) {
                    val random = Random()
                    // With a null parent both bounds are 0, so the view goes to (0, 0).
                    val x = random.nextFloat() * (parentLayout?.width ?: 0)
                    val y = random.nextFloat() * (parentLayout?.height ?: 0)
                    floatingTextView?.animate()?.x(x)?.y(y)?.setDuration(0)?.start()
                }
                // The loop ends only through cancellation, which is checked here and inside delay.
                if (!isActive) return@launch
                delay(3000L)
            } while (true)
        }
    }

    fun stopFloatingTextView() {
        println("Job stopped")
        // The job reference is kept after cancel; a later start sees it as inactive and simply
        // replaces it.
        floatingTextJob?.cancel()
    }

}
