package co.valmera.app.data.model.videostore.contentupdates

import co.valmera.app.data.model.videostore.content.ContentBaseModel
import com.google.gson.annotations.SerializedName

class GetQuasaLixModel {
    class CourseUpdateBaseModel {
        @SerializedName("contentUpdates")
        var contentUpdates: ArrayList<ContentBaseModel> = ArrayList()
    }

    @SerializedName("data")
    var courseUpdateBaseModel: CourseUpdateBaseModel? = null
}
