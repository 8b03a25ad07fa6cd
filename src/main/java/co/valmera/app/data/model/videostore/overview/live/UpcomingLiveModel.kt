/*
 * One upcoming live session card as Gson reads it, with Long schedule and edit-limit times and
 * integer trial and assignee flags. It also carries a background image, edit permissions, a live
 * card with a call-to-action, and five emblem slots. The nested classes give the shape of each
 * sub-object, and every field is nullable.
 */
package co.valmera.app.data.model.videostore.overview.live

import co.valmera.app.data.model.wellenia.CTAModel
import com.google.gson.annotations.SerializedName

class UpcomingLiveModel {
    @SerializedName("title")
    var title: String? = null
    @SerializedName("courseText")
    var courseText: String? = null
    @SerializedName("scheduleTime")
    var scheduleTime: Long? = null
    @SerializedName("maxEditTime")
    var maxEditTime: Long? = null
    @SerializedName("isTrial")
    var isTrial: Int? = null
    @SerializedName("isAssignee")
    var isAssignee: Int? = null
    @SerializedName("bgImageModel")
    var bgImageModel: BgImageModel? = null
    /**
     * The upcomingDotMenu and metadata keys both use the EditPermission shape, whose only field is
     * a canEdit integer. They are read separately, so their values may differ.
     */
    @SerializedName("upcomingDotMenu")
    var upcomingDotMenu: EditPermission? = null
    @SerializedName("metadata")
    var metadata: EditPermission? = null
    @SerializedName("liveCard")
    var liveCard: LiveCard? = null
    /**
     * The keys emblem and emblem1 through emblem4 share the Emblem shape. Each is read on its own,
     * and any that is missing stays null.
     */
    @SerializedName("emblem")
    var emblem: Emblem? = null
    @SerializedName("emblem1")
    var emblem1: Emblem? = null
    @SerializedName("emblem2")
    var emblem2: Emblem? = null
    @SerializedName("emblem3")
    var emblem3: Emblem? = null
    @SerializedName("emblem4")
    var emblem4: Emblem? = null

    class BgImageModel {
        @SerializedName("imgUrl")
        var imgUrl: String? = null
        @SerializedName("bgColor")
        var bgColor: String? = null
    }

    class EditPermission {
        @SerializedName("canEdit")
        var canEdit: Int? = null
    }

    class LiveCard {
        @SerializedName("text2")
        var text2: String? = null
        /**
         * This reuses CTAModel, so the live card's button carries text, colours, an icon, a
         * deeplink and an optional credits prompt.
         */
        @SerializedName("cta")
        var cta: CTAModel? = null
    }

    class Emblem {
        @SerializedName("text")
        var text: String? = null
        @SerializedName("color")
        var color: String? = null
        @SerializedName("bgColor")
        var bgColor: String? = null
        @SerializedName("iconUrl")
        var iconUrl: String? = null
    }
}
