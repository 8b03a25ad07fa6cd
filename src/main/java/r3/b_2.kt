package r3

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

/** AndroidX's ContextCompat under the name the code gives it: c() is getColor, e() is getDrawable. */
object b_2 {
    fun c(context: Context, id: Int): Int = ContextCompat.getColor(context, id)

    fun e(context: Context, id: Int): Drawable? = ContextCompat.getDrawable(context, id)
}
