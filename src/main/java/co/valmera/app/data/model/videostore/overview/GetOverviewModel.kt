/*
 * An overview reply in which Gson fills only data, an OverViewModel with title, orderDate and
 * renewDate strings. States holds a key and a name, while MetaData, SocialLinks and
 * OverViewCourseModel declare no fields.
 */
package co.valmera.app.data.model.videostore.overview

import com.google.gson.annotations.SerializedName

class GetOverviewModel {
    class States {
        @SerializedName("key")
        var key: String? = null

        @SerializedName("name")
        var name: String? = null
    }

    class OverViewModel {
        @SerializedName("title")
        var title: String? = null

        @SerializedName("orderDate")
        var orderDate: String? = null

        @SerializedName("renewDate")
        var renewDate: String? = null
    }

    class MetaData

    class SocialLinks

    @SerializedName("data")
    var data: OverViewModel? = null

    class OverViewCourseModel
}
