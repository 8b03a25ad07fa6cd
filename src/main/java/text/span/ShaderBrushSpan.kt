/*
 * Draws text with a Compose ShaderBrush at a given alpha, creating the shader from the span's size
 * and caching it for that size.
 */
package text.span

import android.graphics.Shader
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import r2.setAlpha

internal class ShaderBrushSpan(
    private val shaderBrush: ShaderBrush,
    private val alpha : Float
): CharacterStyle(), UpdateAppearance{
    /**
     * Must be set by the caller before drawing; while it is unspecified only the alpha is applied.
     */
    var size: Size = Size.Unspecified

    private var shaderCache: Pair<Size, Shader>? = null

    override fun updateDrawState(textPaint: TextPaint){

        textPaint.setAlpha(alpha)

        if(size == Size.Unspecified){
            return
        }

        // Reuse the cached shader while the size is unchanged
        val shader = if(shaderCache != null && shaderCache?.first == size ){
            shaderCache!!.second
        } else {
            shaderBrush.createShader(size)
        }

        textPaint.shader = shader
        // The cache is rewritten on every draw, so a size change creates one new shader that later
        // draws reuse.
        shaderCache = size to shader
    }

}
