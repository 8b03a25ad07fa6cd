/*
 * Bottom tab bar data holding tab names with deeplinks, a reviewer flag and call help content.
 */
package co.valmera.app.data.model.tabs

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

class BottomTabsResponse {
    @SerializedName("data")
    var data: BottomTabsData? = null

    class BottomTabsData {
        @SerializedName("isReviewer")
        var isReviewer: Int? = null
        @SerializedName("tabs")
        var tabs: ArrayList<BottomTab>? = null

        /**
         * Returns -1 when isReviewer is null, so an absent key reads differently from 0 or 1. For
         * example, JSON without "isReviewer" gives -1.
         */
        fun isReviewer(): Int = isReviewer ?: -1

        @SerializedName("callHelp")
        var callHelp: CallHelpModel? = null
    }

    class BottomTab {
        @SerializedName("name")
        var name: String? = null
        @SerializedName("deeplink")
        var deeplink: DeeplinkModel? = null
    }
}
