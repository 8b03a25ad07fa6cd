/*
 * Draws values as a connected line across the view; setValues swaps the list and asks for a
 * redraw.
 */
package app.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A plain line chart: values from 0 to 1, drawn left to right across the view. */
class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var values: List<Float> = emptyList()
        private set
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(45, 108, 223); strokeWidth = 4f }

    fun setValues(values: List<Float>) {
        this.values = values
        invalidate()
    }

    fun clear() = setValues(emptyList())

    override fun onDraw(canvas: Canvas) {
        // With n values there are n-1 equal gaps, so 5 values on 400 px step by 100; fewer than 2
        // values draw nothing.
        val step = if (values.size > 1) width.toFloat() / (values.size - 1) else 0f
        for (i in 1 until values.size)
            // The y axis is inverted: value 1 sits at the top and 0 at the bottom.
            canvas.drawLine((i - 1) * step, height * (1 - values[i - 1]), i * step, height * (1 - values[i]), paint)
    }
}
