package request

import com.google.gson.annotations.SerializedName

/** The device a live-session join comes from, sent in JoinSessionRequest. */
class DeviceInfo {
    @SerializedName("deviceName")
    var deviceName: String? = null

    @SerializedName("platform")
    var platform: String? = null

    @SerializedName("osVersion")
    var osVersion: String? = null
}
