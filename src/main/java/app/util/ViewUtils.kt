package app.util

import android.app.ProgressDialog
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.Patterns
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.google.android.material.snackbar.Snackbar
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.OkHttpClient
import okhttp3.Request
import java.net.URLEncoder
import java.util.Locale
import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.roundToLong

/** View, colour, image and value helpers the screens share. */
object ViewUtils {

    private val imageClient by lazy { OkHttpClient() }

    // region values

    @JvmStatic
    fun isNotEmpty(value: String?): Boolean = !value.isNullOrEmpty()

    @JvmStatic
    fun hasText(text: CharSequence?): Boolean = !text.isNullOrEmpty()

    @JvmStatic
    fun isTrue(value: Boolean?): Boolean = value == true

    /** A server flag: 1 is yes. */
    @JvmStatic
    fun isTrue(value: Int?): Boolean = value == AppConstants.BooleanFlag.YES.value

    /** "true" (any case) or "1". */
    @JvmStatic
    fun isTrue(value: String?): Boolean = value.equals("true", true) || value == "1"

    /** A count or id that is set: not null and above 0. */
    @JvmStatic
    fun isValid(value: Int?): Boolean = value != null && value > 0

    @JvmStatic
    fun isInvalid(value: Int?): Boolean = !isValid(value)

    @JvmStatic
    fun isGreaterThan(value: Int, other: Int): Boolean = value > other

    @JvmStatic
    fun isEqual(value: Int?, other: Int?): Boolean = value == other

    @JvmStatic
    fun isValidEmail(email: String?): Boolean = !email.isNullOrEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()

    @JvmStatic
    fun isValidBatchCode(batchCode: String?): Boolean = !batchCode.isNullOrBlank()

    /** YouTube-hosted content (the "youtube-..." host types of CommonUtils.VideoHostType). */
    @JvmStatic
    fun isYoutubeVideo(type: String?): Boolean = type?.startsWith("youtube") == true

    /** A user type that is none of AppConstants.UserType. */
    @JvmStatic
    fun isOtherUserType(type: Int): Boolean = AppConstants.UserType.values().none { it.value == type }

    /** [value] in units of 10^-[places], rounded: an amount with 2 places in its smallest unit (12.345 gives 1235). */
    @JvmStatic
    fun roundToLong(value: Double, places: Int): Long = (value * 10.0.pow(places)).roundToLong()

    /** An id made safe to put into a URL. */
    @JvmStatic
    fun sanitizeId(id: String?): String? = id?.trim()?.let { URLEncoder.encode(it, "UTF-8") }

    /** The spinner position of a camera type: the front camera (1) is first. */
    @JvmStatic
    fun getSelectionIndex(cameraType: Int): Int = if (cameraType == 1) 0 else 1

    /** The click source a deeplink reports: the card's source, or its cache key when it has none. */
    @JvmStatic
    fun getClickSource(source: String?, cacheKey: String?): String? = if (source.isNullOrEmpty()) cacheKey else source

    // endregion

    // region views

    @JvmStatic
    fun toVisibility(visible: Boolean): Int = if (visible) View.VISIBLE else View.GONE

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    /** Turns touch on or off for [view] and everything in it. */
    @JvmStatic
    fun setTouchEnabled(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        if (view is ViewGroup) for (i in 0 until view.childCount) setTouchEnabled(view.getChildAt(i), enabled)
    }

    /** Blinks [view] to draw the eye to it. */
    @JvmStatic
    fun highlight(view: View) {
        view.startAnimation(AlphaAnimation(0.2f, 1f).apply {
            duration = 150
            repeatMode = Animation.REVERSE
            repeatCount = 3
        })
    }

    /** Makes a changed input type take effect on a field that is showing. */
    @JvmStatic
    fun refreshEditText(editText: EditText) {
        (editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).restartInput(editText)
    }

    @JvmStatic
    fun dpToPx(dp: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics).toInt()

    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()

    /** A spinner dialog, already showing, that the user can't dismiss. */
    @JvmStatic
    fun createProgressDialog(context: Context?): ProgressDialog {
        val dialog = ProgressDialog(context)
        dialog.setCancelable(false)
        dialog.show()
        return dialog
    }

    @JvmStatic
    fun showToast(context: Context, message: String?) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showSnackbar(context: Context, view: View?, message: String?) {
        if (view != null) Snackbar.make(view, message ?: "", Snackbar.LENGTH_SHORT).show() else showToast(context, message)
    }

    // endregion

    // region colours

    @JvmStatic
    fun getColor(context: Context, colorRes: Int): Int = ContextCompat.getColor(context, colorRes)

    /** A colour resource as "#RRGGBB". */
    @JvmStatic
    fun getColorHex(context: Context, colorRes: Int): String = String.format("#%06X", 0xFFFFFF and getColor(context, colorRes))

    private fun parseColor(color: String?, default: Int): Int = try {
        if (color.isNullOrEmpty()) default else Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        default
    }

    /** The server's colour ("#RRGGBB") for [textView], or [default] when it is missing or bad. */
    @JvmStatic
    fun setTextColor(textView: TextView, color: String?, default: Int) {
        textView.setTextColor(parseColor(color, default))
    }

    @JvmStatic
    fun setTextColor(textView: TextView, color: String?, default: String) {
        setTextColor(textView, color, Color.parseColor(default))
    }

    /** [view]'s background as [drawable] tinted in the server's colour, or in [default]. */
    @JvmStatic
    fun setBackgroundTint(drawable: Drawable?, view: View, color: String?, default: Int) {
        if (drawable == null) return
        val tinted = DrawableCompat.wrap(drawable.mutate())
        DrawableCompat.setTint(tinted, parseColor(color, default))
        view.background = tinted
    }

    @JvmStatic
    fun setBackgroundTint(drawable: Drawable?, view: View, color: String?, default: String) {
        setBackgroundTint(drawable, view, color, Color.parseColor(default))
    }

    @JvmStatic
    fun setBackgroundColor(view: View, color: String?, default: String) {
        setBackgroundColor(view, color, Color.parseColor(default))
    }

    @JvmStatic
    fun setBackgroundColor(view: View, color: String?, default: Int) {
        view.setBackgroundColor(parseColor(color, default))
    }

    @JvmStatic
    fun setImageTint(imageView: ImageView, color: String?, default: String) {
        imageView.imageTintList = ColorStateList.valueOf(parseColor(color, Color.parseColor(default)))
    }

    @JvmStatic
    fun tintDrawable(drawable: Drawable?, color: Int) {
        drawable?.mutate()?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    }

    private val avatarColors = intArrayOf(
        0xFF1E88E5.toInt(), 0xFF43A047.toInt(), 0xFFF4511E.toInt(), 0xFF8E24AA.toInt(), 0xFF00897B.toInt(), 0xFFFB8C00.toInt()
    )

    /** A colour picked by [name], the same for the same name; [default] when there is no name. */
    @JvmStatic
    fun getColorForName(name: String?, default: String): Int =
        if (name.isNullOrBlank()) Color.parseColor(default) else avatarColors[abs(name.trim().lowercase().hashCode() % avatarColors.size)]

    /** [view]'s background as [drawable] (a circle when null) in [color]. */
    @JvmStatic
    fun setAvatarBackground(view: View, drawable: Drawable?, color: Int) {
        val background = drawable?.mutate() ?: GradientDrawable().apply { shape = GradientDrawable.OVAL }
        DrawableCompat.setTint(background, color)
        view.background = background
    }

    // endregion

    // region images

    /** A circle in [colorHex] with the first letter of [name]: the picture of someone who has none. */
    @JvmStatic
    fun getPlaceholder(name: String?, colorHex: String): Drawable = LetterDrawable(
        name?.trim()?.firstOrNull()?.uppercaseChar()?.toString() ?: "", getColorForName(name, colorHex)
    )

    /** The icon at [url] ([placeholder] until it arrives), [size] pixels square, before [textView]'s text. */
    @JvmStatic
    fun setLabelIcon(textView: TextView, url: String?, placeholder: Drawable?, size: Int) {
        val showIcon = { icon: Drawable? ->
            icon?.setBounds(0, 0, size, size)
            textView.setCompoundDrawablesRelative(icon, null, null, null)
        }
        showIcon(placeholder)
        load(textView, url, null) { showIcon(BitmapDrawable(textView.resources, it)) }
    }

    @JvmStatic
    fun setDrawables(textView: TextView, start: Drawable?, end: Drawable?) {
        textView.setCompoundDrawablesWithIntrinsicBounds(start, null, end, null)
    }

    /** The picture at [url] in [imageView], with [placeholder] (a drawable resource) until it arrives. */
    @JvmStatic
    @JvmOverloads
    fun loadImage(imageView: ImageView?, url: String?, placeholder: Int? = null) {
        if (imageView == null) return
        val drawable = placeholder?.let { ContextCompat.getDrawable(imageView.context, it) }
        load(imageView, url, drawable) { imageView.setImageBitmap(it) }
    }

    /** The picture at [url] in [imageView], with [placeholder] until it arrives. */
    @JvmStatic
    fun setIconImage(imageView: ImageView?, url: String?, placeholder: Drawable?) {
        if (imageView == null) return
        load(imageView, url, placeholder) { imageView.setImageBitmap(it) }
    }

    @JvmStatic
    fun setImage(imageView: ImageView?, url: String?, drawable: Drawable?) {
        setIconImage(imageView, url, drawable)
    }

    /** The picture at [url] with rounded corners. */
    @JvmStatic
    fun loadRoundedImage(imageView: ImageView?, url: String?, placeholder: Drawable?) {
        if (imageView == null) return
        load(imageView, url, placeholder) {
            imageView.setImageDrawable(RoundedBitmapDrawableFactory.create(imageView.resources, it).apply {
                cornerRadius = dpToPx(8f).toFloat()
            })
        }
    }

    /** Someone's picture, or the first letter of their name while it loads or when there is none. */
    @JvmStatic
    fun setProfileImage(imageView: ImageView?, url: String?, name: String?) {
        if (imageView == null) return
        load(imageView, url, getPlaceholder(name, "#1E88F5")) {
            imageView.setImageDrawable(RoundedBitmapDrawableFactory.create(imageView.resources, it).apply { isCircular = true })
        }
    }

    /** The picture at [url] as [view]'s background. */
    @JvmStatic
    fun loadBackground(view: View?, url: String?) {
        if (view == null) return
        load(view, url, null) { view.background = BitmapDrawable(view.resources, it) }
    }

    private fun load(view: View, url: String?, placeholder: Drawable?, show: (Bitmap) -> Unit) {
        view.tag = url
        if (view is ImageView) view.setImageDrawable(placeholder)
        if (url.isNullOrEmpty()) return
        Single.fromCallable {
            imageClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                BitmapFactory.decodeStream(response.body()!!.byteStream())!!
            }
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bitmap -> if (view.tag == url) show(bitmap) }, { AppLogger.w(it) })
    }

    private class LetterDrawable(private val letter: String, color: Int) : Drawable() {
        private val circle = Paint(Paint.ANTI_ALIAS_FLAG).apply { this.color = color }
        private val text = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = Color.WHITE
            textAlign = Paint.Align.CENTER
        }

        override fun draw(canvas: Canvas) {
            val radius = minOf(bounds.width(), bounds.height()) / 2f
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), radius, circle)
            text.textSize = radius
            canvas.drawText(letter.uppercase(Locale.getDefault()), bounds.exactCenterX(), bounds.exactCenterY() - (text.descent() + text.ascent()) / 2, text)
        }

        override fun setAlpha(alpha: Int) {
            circle.alpha = alpha
            text.alpha = alpha
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            circle.colorFilter = colorFilter
        }

        @Deprecated("Deprecated in Java")
        override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
    }

    // endregion

    /** The stored user type as the live screens' role. */
    fun resolveRole(userRole: Int): AppConstants.UserType? = AppConstants.UserType.values().firstOrNull { it.value == userRole }
}
