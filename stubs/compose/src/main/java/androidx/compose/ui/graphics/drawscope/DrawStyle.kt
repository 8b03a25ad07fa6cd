// A stand-in for part of Jetpack Compose UI, which no registry here serves for Android: only the members
// that the app's text spans and gesture callbacks use, with Compose's names and meanings.
package androidx.compose.ui.graphics.drawscope

import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin

/** Whether a shape is filled or stroked. */
sealed class DrawStyle

object Fill : DrawStyle()

class Stroke(
    val width: Float = 0f,
    val miter: Float = 4f,
    val cap: StrokeCap = StrokeCap.Butt,
    val join: StrokeJoin = StrokeJoin.Miter,
    val pathEffect: PathEffect? = null
) : DrawStyle()
