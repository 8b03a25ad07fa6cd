package co.valmera.app.ui.common.appSharability.data

import com.google.gson.annotations.SerializedName

/** A sharing prompt of the organisation (its feature key tells whether it was shown already). */
class ElmeRaData {
    @SerializedName("featureKey")
    var featureKey: String? = null
}
