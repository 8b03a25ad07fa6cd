package co.valmera.app.data.model.leaderboard

import android.graphics.Bitmap

/** What ShareUtils.shareToWhatsApp sends: an image and its text. */
class WhatsElmeRaContent {
    var bitmap: Bitmap? = null
    var shareText: String? = null
}
