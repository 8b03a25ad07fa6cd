package app.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

// View helpers the batch overview calls as extensions; each hands on to ViewUtils.

fun ImageView.load(url: String?, name: String?) = ViewUtils.setProfileImage(this, url, name)

fun ImageView.loadImage3(url: String?, placeholder: Drawable?) = ViewUtils.setIconImage(this, url, placeholder)

fun ImageView.loadImageRes3(url: String?, placeholder: Int) = ViewUtils.loadImage(this, url, placeholder)

fun TextView.setTextColorOrDefault(color: String?, default: String) = ViewUtils.setTextColor(this, color, default)

fun Drawable?.tintDrawable(color: Int) = ViewUtils.tintDrawable(this, color)
