package co.valmera.app.data.model.hms

import com.google.gson.annotations.SerializedName

/** The 100ms room's shared settings, set by the class's host: private chat, hand raise, chat, blocked peers. */
class HMSMetaDataValues {
    @SerializedName("pc")
    var pc: Boolean = false

    @SerializedName("hr")
    var hr: Boolean = true

    @SerializedName("chat")
    var chat: Boolean = true

    /** Connection ids of the blocked participants. */
    @SerializedName("blocked")
    var blocked: ArrayList<String>? = null
}
