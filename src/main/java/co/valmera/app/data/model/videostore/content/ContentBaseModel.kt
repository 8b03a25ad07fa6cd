package co.valmera.app.data.model.videostore.content

import com.google.gson.annotations.SerializedName

class ContentBaseModel {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("status")
    var status: Int? = null

    @SerializedName("isBookmarked")
    var isBookmarked: Boolean? = null
}
