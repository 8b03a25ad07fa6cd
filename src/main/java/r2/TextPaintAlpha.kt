package r2

import android.text.TextPaint
import kotlin.math.roundToInt

/** Sets the paint's alpha from a fraction (0 to 1); an unknown (NaN) alpha leaves it as it is. */
fun TextPaint.setAlpha(alpha: Float) {
    if (!alpha.isNaN()) this.alpha = (alpha.coerceIn(0f, 1f) * 255).roundToInt()
}
