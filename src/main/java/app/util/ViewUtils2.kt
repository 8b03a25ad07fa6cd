/*
 * Gathers view helpers: building banner text from the stored phone, email and name, reading the
 * status bar height, vibrating across API levels, toggling strike-through, and moving a banner
 * around a player view. startRotationTextView and stopRotationTextView share one rotationJob, so
 * starting again cancels the earlier loop, and at most one loop tracked here runs at a time. The
 * loop lives until it is stopped or the given scope is cancelled.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Paint
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import co.valmera.app.ValmeraApplication
import java.util.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ViewUtils2 {

    /**
     * Holds the most recently launched loop; after cancellation it is replaced, not cleared.
     */
    private var rotationJob: Job? = null

    /**
     * Second line is the email when it is non-empty, otherwise the secondary contact (the user name); a null phone
     * becomes the text "null" through string concatenation.
     */
    fun getBannerText(): String {
        val phone = ValmeraApplication.getInstance().getDataManager().getPhoneNumber()
        val email = ValmeraApplication.getInstance().getDataManager().getEmail()
        return phone + (if (email?.isNotEmpty() == true) "\n" + ValmeraApplication.getInstance().getDataManager().getEmail() else "\n" + ValmeraApplication.getInstance().getDataManager().getName())
    }

    fun getStatusBarHeight(resources: Resources): Int {
        // Looks up the framework dimension by name; 0 is returned when the resource is not found.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }

    fun vibrate(context: Context, duration: Long) {
        // From API 31 the vibrator comes from VibratorManager; on earlier versions the legacy
        // service is cast directly.
        val vibrator: Vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager =
                context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(
                VibrationEffect.createOneShot(
                    duration,
                    VibrationEffect.DEFAULT_AMPLITUDE
                )
            )
        } else {
            //deprecated in API 26
            vibrator.vibrate(duration)
        }
    }

    /**
     * Selected adds the strike-through flag; otherwise the flag ends up cleared. Other paint flags
     * are left as they were in both cases.
     */
    fun setStrikeThrough(isSelected: Boolean, textView: TextView) {
        if (isSelected) {
            textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
    }

    fun startRotationTextView(
        activity: Activity,
        playerView: View,
        rotationView: TextView,
        coroutineScope: CoroutineScope
    ) {
        println("Job started")
        // The text is set once at start and is not refreshed by the loop.
        rotationView.text = getBannerText()
        val displayMetrics = DisplayMetrics()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.display?.getRealMetrics(displayMetrics)
        } else {
            activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        // Cancelling before relaunching keeps two loops from moving the same view.
        if (rotationJob?.isActive == true) {
            rotationJob?.cancel()
        }
        rotationJob = coroutineScope.launch {
            while (isActive) {
                delay(3000)
                // Position changes run on the main thread because they touch views, whatever
                // dispatcher the scope uses.
                withContext(Dispatchers.Main) {
                    val random = Random()
                    // Coordinates fall within the player's current size. An x above 800 px is
                    // pulled back by 400 and a y above 600 px by 200, so x = 1000 becomes 600.
                    val randomX = random.nextFloat() * playerView.width
                    val randomY = random.nextFloat() * playerView.height
                    val randomXFinal = if (randomX > 800f) {
                        randomX - 400
                    } else {
                        randomX
                    }

                    val randomYFinal = if (randomY > 600f) {
                        randomY - 200
                    } else {
                        randomY
                    }

                    // A zero duration makes the view jump to the new spot every 3 seconds instead
                    // of gliding.
                    rotationView.animate()
                        ?.x(randomXFinal)
                        ?.y(randomYFinal)
                        ?.setDuration(0)?.start()
                }
            }
        }
    }

    fun stopRotationTextView() {
        rotationJob?.cancel()
    }
}
