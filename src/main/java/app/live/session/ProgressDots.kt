/*
 * A custom View that spreads DOTS circles evenly across its width, filling those up to an index
 * green and the rest light grey; assigning the index triggers a redraw.
 */
package app.live.session

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The settings panel's audio meter: a row of dots, lit up to [currentProgressDot] (-1: none). */
class ProgressDots(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var currentProgressDot = -1
        set(value) {
            field = value
            invalidate()
        }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        // Each dot gets an equal slot. For example, width 300 and height 20 give step 30 and
        // radius min(30, 20)/3 ≈ 6.7, so dot 2 is centred at x = 75.
        val step = width / DOTS.toFloat()
        val radius = minOf(step, height.toFloat()) / 3
        for (i in 0 until DOTS) {
            paint.color = if (i <= currentProgressDot) Color.parseColor("#34C176") else Color.parseColor("#ECECEC")
            canvas.drawCircle(step * i + step / 2, height / 2f, radius, paint)
        }
    }

    companion object {
        const val DOTS = 10
    }
}
