/*
 * Decides on each move step whether the enclosing parent may take over the gesture from this list.
 * The angle is measured for the step since the previous event, and steep steps ask the parent not
 * to intercept. Flat steps and the end or cancel of a gesture release that request. The previous
 * point is stored between events, so ACTION_DOWN must seed it before moves are measured.
 */
package us.zoom.feature.videoeffects.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.atan2

/**
 * RecyclerView that keeps its parent from intercepting moves that are steeper
 * than 15 degrees from the horizontal.
 */
class VideoEffectRecyclerView(
    context: Context, attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    companion object {
        /**
         * Bounds for the absolute move angle; atan2 returns values in the range [-Pi, Pi].
         */
        const val MIN_ANGLE = 0.2617993877991494    // 15 degree
        const val MAX_ANGLE = 2.8797932657906435 // 165 degree
    }

    private var lastX = 0f
    private var lastY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        e?.let {
            when (e.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = e.x
                    lastY = e.y
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = e.x
                    val y = e.y
                    val dx = x - lastX
                    val dy = y - lastY
                    // lastX and lastY advance on every move, so this is the angle of the latest
                    // step only; e.g. dx=10, dy=10 gives about 0.785, inside the band, so the
                    // parent is told not to intercept.
                    val atan2 = atan2(dy.toDouble(), dx.toDouble())
                    val abs = abs(atan2)
                    lastX = x
                    lastY = y
                    // Both flat directions fall outside the band: dx=-10, dy=1 gives about 3.04,
                    // above MAX_ANGLE, and a zero step gives 0, below MIN_ANGLE, so the parent may
                    // intercept.
                    if (abs < MIN_ANGLE || abs > MAX_ANGLE) {
                        parent.requestDisallowInterceptTouchEvent(false)
                    } else {
                        parent.requestDisallowInterceptTouchEvent(true)
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // Reset request state
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }

        // Whether this list intercepts for itself is still left to RecyclerView.
        return super.onInterceptTouchEvent(e)
    }
}
