package extensions

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.ImageView
import android.widget.TextView
import app.util.AppConstants
import app.util.ViewUtils

// Value and view helpers in extension form; the view ones hand on to ViewUtils.

fun Boolean?.toVisibility(): Int = ViewUtils.toVisibility(this == true)

fun Boolean?.orFalse(): Boolean = this ?: false

fun Boolean?.isTrue(): Boolean = this == true

/** A server flag: 1 is yes. */
fun Int?.isTrue(): Boolean = this == AppConstants.BooleanFlag.YES.value

fun Boolean?.isFalse(): Boolean = this != true

/** A server flag: 0 (or none) is no; -1 (not set) is neither yes nor no. */
fun Int?.isFalse(): Boolean = (this ?: AppConstants.BooleanFlag.NO.value) == AppConstants.BooleanFlag.NO.value

fun Boolean.negate(): Boolean = !this

/** The server flag for this: 1 for true, 0 for false. */
fun Boolean.toFlag(): Int = if (this) AppConstants.BooleanFlag.YES.value else AppConstants.BooleanFlag.NO.value

fun CharSequence?.hasText(): Boolean = !isNullOrEmpty()

fun Any?.isNotNull(): Boolean = this != null

/** An index that is set: not null and not negative. */
fun Int?.isValid(): Boolean = this != null && this >= 0

fun Int?.isPositive(): Boolean = this != null && this > 0

fun Int?.isAtLeast(value: Int): Boolean = this != null && this >= value

fun Int?.isGreaterThan(value: Int): Boolean = this != null && this > value

fun Int?.isLengthEqual(length: Int): Boolean = this == length

/** Whether [index] is a position within this count. */
fun Int.hasIndex(index: Int): Boolean = index in 0 until this

fun Collection<*>?.hasMinSize(size: Int): Boolean = this != null && this.size >= size

fun View.show() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** Enabled views are drawn in full, disabled ones faded. */
fun View.setEnabledState(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.5f
}

fun TextView.applyText(text: CharSequence?) {
    this.text = text
}

fun Context.getColorCompat(colorRes: Int): Int = ViewUtils.getColor(this, colorRes)

fun TextView.setTextColor(color: String?, default: Int) = ViewUtils.setTextColor(this, color, default)

fun View.setBackgroundColor(color: String?, default: Int) = ViewUtils.setBackgroundColor(this, color, default)

fun View.setBackgroundColor(color: String?, default: String) = ViewUtils.setBackgroundColor(this, color, default)

fun ImageView.loadImage(url: String?, placeholder: Int?) = ViewUtils.loadImage(this, url, placeholder)

/** The view's layout weight in its LinearLayout. */
var View.weight: Float
    get() = (layoutParams as? LinearLayout.LayoutParams)?.weight ?: 0f
    set(value) {
        (layoutParams as? LinearLayout.LayoutParams)?.let {
            it.weight = value
            layoutParams = it
        }
    }
