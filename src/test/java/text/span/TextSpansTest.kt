/*
 * Applies DrawStyleSpan and ShaderBrushSpan to a bare TextPaint and checks the fields each one
 * writes. A Stroke style sets the stroke fields and the wrapped Android path effect, and a later
 * Stroke or Fill overwrites them. ShaderBrushSpan sets alpha right away. It makes no shader until
 * its size is set, then reuses that shader until the size changes.
 */
package text.span

import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextSpansTest {

    @Test
    fun aStrokeStyleCarriesItsWidthJoinCapAndEffectOntoTheTextAndFillSwitchesBackToFilling() {
        val paint = TextPaint()
        val dash = DashPathEffect(floatArrayOf(2f, 1f), 0f)
        // PathEffect(dash) wraps the Android DashPathEffect, and the same object is expected back
        // on the paint.
        DrawStyleSpan(Stroke(width = 3f, miter = 2f, cap = StrokeCap.Round, join = StrokeJoin.Bevel, pathEffect = PathEffect(dash))).updateDrawState(paint)
        assertEquals(listOf(Paint.Style.STROKE, 3f, Paint.Join.BEVEL, Paint.Cap.ROUND), listOf(paint.style, paint.strokeWidth, paint.strokeJoin, paint.strokeCap))
        assertSame(dash, paint.pathEffect)

        // A default Stroke has no path effect, so applying it clears the one set before.
        DrawStyleSpan(Stroke()).updateDrawState(paint)
        assertNull(paint.pathEffect)
        DrawStyleSpan(Fill).updateDrawState(paint)
        assertEquals(Paint.Style.FILL, paint.style)
    }

    @Test
    fun aBrushShaderIsMadeOnceTheSizeIsKnownAndRemadeOnlyWhenItChanges() {
        var made = 0
        // Counts its createShader calls, so the test can tell a reused shader from a new one.
        val brush = object : ShaderBrush() {
            override fun createShader(size: Size): Shader { made++; return LinearGradient(0f, 0f, size.width, 0f, 0, -1, Shader.TileMode.CLAMP) }
        }
        val span = ShaderBrushSpan(brush, 0.5f)
        val paint = TextPaint()
        span.updateDrawState(paint)
        // Alpha 0.5 becomes 128 of 255 on the paint; with no size set, no shader is made or
        // attached.
        assertEquals(listOf(128, 0), listOf(paint.alpha, made))
        assertNull(paint.shader)

        span.size = Size(10f, 4f)
        span.updateDrawState(paint)
        val first = paint.shader
        span.updateDrawState(paint)
        // Same size, so the cached shader is attached again with no new createShader call.
        assertSame(first, paint.shader)
        span.size = Size(20f, 4f)
        span.updateDrawState(paint)
        assertNotSame(first, paint.shader)
        // One shader for each distinct size, so two in all.
        assertEquals(2, made)
    }
}
