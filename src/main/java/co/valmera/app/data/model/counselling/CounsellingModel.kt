/*
 * Parses a reply whose data object holds a list of videos. Each video has a url, thumbnail,
 * duration, name and description, all strings. The wrapper, the list or any single field may be
 * null when its key is missing.
 */
package co.valmera.app.data.model.counselling

import com.google.gson.annotations.SerializedName

class CounsellingModel {
    @SerializedName("data")
    var counsellingData: CounsellingData? = null

    class CounsellingData {
        @SerializedName("videos")
        var videosList: ArrayList<CounsellingVideo>? = null
    }

    class CounsellingVideo {
        @SerializedName("url")
        var url: String? = null
        @SerializedName("thumbnail")
        var thumbnail: String? = null
        /**
         * Duration is kept as the raw string from the JSON and is never parsed into a number here.
         */
        @SerializedName("duration")
        var duration: String? = null
        @SerializedName("name")
        var name: String? = null
        @SerializedName("description")
        var description: String? = null
    }
}
