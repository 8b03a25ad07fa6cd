/*
 * Nested Gson models for a live session's course. The "data" wrapper holds a "course", whose
 * details give a name, a description and an image URL. durationText, resourseDataText and the
 * coupon emblem inside metaData all use the one LiveCourseText shape, so any change to that class
 * affects all three.
 */
package co.valmera.app.data.model.renleRel

import com.google.gson.annotations.SerializedName

class LiveSessionCourseDetails {
    @SerializedName("data")
    var data: LiveSessionCourseData? = null
}

class LiveSessionCourseData {
    @SerializedName("course")
    var course: LiveCourseDetails? = null
}

/** The course a trial live class belongs to, as its banner shows it. */
class LiveCourseDetails {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("details")
    var details: LiveCourseInfo? = null

    @SerializedName("durationText")
    var durationText: LiveCourseText? = null

    /**
     * The annotation value must match the server's key character for character, or Gson leaves
     * this field null.
     */
    @SerializedName("resourseDataText")
    var resourseDataText: LiveCourseText? = null

    @SerializedName("metaData")
    var metaData: LiveCourseMetaData? = null
}

class LiveCourseInfo {
    @SerializedName("name")
    var name: String? = null

    @SerializedName("description")
    var description: String? = null

    @SerializedName("imageUrl")
    var imageUrl: String? = null
}

/**
 * Each text block can fill any subset of these four strings, and Gson leaves the keys it does not
 * find null.
 */
class LiveCourseText {
    @SerializedName("iconUrl")
    var iconUrl: String? = null

    @SerializedName("heading")
    var heading: String? = null

    @SerializedName("subHeading")
    var subHeading: String? = null

    @SerializedName("text")
    var text: String? = null
}

class LiveCourseMetaData {
    @SerializedName("couponEmblem")
    var couponEmblem: LiveCourseText? = null
}
