/*
 * A reply whose data is a list of UpcomingLiveModel items, null when absent.
 */
package co.valmera.app.data.model.videostore.overview.live

import com.google.gson.annotations.SerializedName

class UpcomingListResponseModel {
    @SerializedName("data")
    var data: ArrayList<UpcomingLiveModel>? = null
}
