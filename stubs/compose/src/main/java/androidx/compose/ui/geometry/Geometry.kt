// A stand-in for part of Jetpack Compose UI, which no registry here serves for Android: only the members
// that the app's text spans and gesture callbacks use, with Compose's names and meanings.
package androidx.compose.ui.geometry

/** A width and height; [Unspecified] stands for a size not known yet. */
data class Size(val width: Float, val height: Float) {
    companion object {
        val Unspecified = Size(Float.NaN, Float.NaN)
    }
}

data class Rect(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    companion object {
        val Zero = Rect(0f, 0f, 0f, 0f)
    }
}
