// A stand-in for part of Jetpack Compose UI, which no registry here serves for Android: only the members
// that the app's text spans and gesture callbacks use, with Compose's names and meanings.
package androidx.compose.ui.graphics

import android.graphics.Shader
import androidx.compose.ui.geometry.Size

/** How the ends of a stroke are drawn. */
class StrokeCap private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        val Butt = StrokeCap("Butt")
        val Round = StrokeCap("Round")
        val Square = StrokeCap("Square")
    }
}

/** How the corners of a stroke are drawn. */
class StrokeJoin private constructor(private val name: String) {
    override fun toString() = name

    companion object {
        val Miter = StrokeJoin("Miter")
        val Round = StrokeJoin("Round")
        val Bevel = StrokeJoin("Bevel")
    }
}

/** An effect on the path of a stroke, over Android's own. */
class PathEffect(internal val nativePathEffect: android.graphics.PathEffect)

fun PathEffect.asAndroidPathEffect(): android.graphics.PathEffect = nativePathEffect

/** A brush that paints with a shader made for the size of what it paints. */
abstract class ShaderBrush {
    abstract fun createShader(size: Size): Shader
}
