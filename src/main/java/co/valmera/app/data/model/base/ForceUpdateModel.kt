/*
 * Reads the server's update notice into the base response: the latest version, a force flag and a
 * message, each null when left out.
 */
package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

class ForceUpdateModel : BaseResponseModel() {
    @SerializedName("forceUpdate")
    var forceUpdate: ForceUpdate? = null

    class ForceUpdate {
        @SerializedName("latestVersion")
        var latestVersion: String? = null
        /**
         * An Int flag rather than a Boolean.
         */
        @SerializedName("isForceUpdate")
        var isForceUpdate: Int? = null
        @SerializedName("message")
        var message: String? = null

    }
}
