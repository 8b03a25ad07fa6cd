/*
 * Gets a drawable resource through ContextCompat, or null without a context.
 */
package app.util

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat

fun getDrawable(resId: Int, context: Context?): Drawable? = context?.let { ContextCompat.getDrawable(it, resId) }
