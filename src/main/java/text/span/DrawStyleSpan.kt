/*
 * Applies a Compose DrawStyle to the Android TextPaint used for a run of text, so spanned text can
 * be filled or outlined. For a stroke, each setting is copied onto the paint, with the Compose cap
 * and join converted to their Paint equivalents.
 */
package text.span

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.asAndroidPathEffect
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke

internal class DrawStyleSpan(private val drawStyle: DrawStyle) : CharacterStyle(),
    UpdateAppearance {

    /**
     * Any value not matched here falls back to BUTT.
     */
    private fun StrokeCap.toAndroidCap(): android.graphics.Paint.Cap = when(this){
        StrokeCap.Butt -> android.graphics.Paint.Cap.BUTT
        StrokeCap.Round -> android.graphics.Paint.Cap.ROUND
        StrokeCap.Square -> android.graphics.Paint.Cap.SQUARE
        else -> android.graphics.Paint.Cap.BUTT
    }

    /**
     * Any value not matched here falls back to MITER.
     */
    private fun StrokeJoin.toAndroidJoin(): android.graphics.Paint.Join = when(this){
        StrokeJoin.Miter -> android.graphics.Paint.Join.MITER
        StrokeJoin.Round -> android.graphics.Paint.Join.ROUND
        StrokeJoin.Bevel -> android.graphics.Paint.Join.BEVEL
        else -> android.graphics.Paint.Join.MITER
    }

    /**
     * A null paint is ignored; for Fill only the paint style is set.
     */
    override fun updateDrawState(paint: TextPaint?) {
        if (paint != null) {
            when (drawStyle) {
                Fill -> paint.style = Paint.Style.FILL
                is Stroke -> {
                    paint.style = Paint.Style.STROKE
                    paint.strokeWidth = drawStyle.width
                    paint.strokeMiter = drawStyle.miter
                    paint.strokeJoin = drawStyle.join.toAndroidJoin()
                    paint.strokeCap = drawStyle.cap.toAndroidCap()
                    // A null pathEffect sets the paint's effect to null, clearing any earlier one.
                    paint.pathEffect = drawStyle.pathEffect?.asAndroidPathEffect()
                }
            }
        }
    }
}
