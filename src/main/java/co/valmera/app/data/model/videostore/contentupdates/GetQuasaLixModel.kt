/*
 * The Gson shape of a course-updates reply. Its data object holds a list of changed content items,
 * each a ContentBaseModel, plus metadata whose Counts object gives nullable video, file and test
 * totals.
 */
package co.valmera.app.data.model.videostore.contentupdates

import co.valmera.app.data.model.videostore.content.ContentBaseModel
import com.google.gson.annotations.SerializedName

class GetQuasaLixModel {
    class CourseUpdateBaseModel {
        /**
         * Starts as an empty list, so a reply with no contentUpdates key still yields an empty
         * list. An explicit JSON null would still be stored as null despite the non-null type.
         */
        @SerializedName("contentUpdates")
        var contentUpdates: ArrayList<ContentBaseModel> = ArrayList()

        @SerializedName("metaData")
        var metaData: MetaData? = null
    }

    /** When the course last changed, and how many videos, files and tests it has. */
    class MetaData {
        @SerializedName("lastModified")
        var lastModified: String? = null

        @SerializedName("resources")
        var resources: Counts? = null
    }

    class Counts {
        @SerializedName("videos")
        var videos: Int? = null

        @SerializedName("files")
        var files: Int? = null

        @SerializedName("tests")
        var tests: Int? = null
    }

    @SerializedName("data")
    var courseUpdateBaseModel: CourseUpdateBaseModel? = null
}
