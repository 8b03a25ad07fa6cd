package co.valmera.app.data.model.common.deeplink

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

class DeeplinkModel {
    @SerializedName("screen")
    var screen: String? = null
    @SerializedName("paramOne")
    var paramOne: String? = null
    @SerializedName("paramTwo")
    var paramTwo: String? = null
    @SerializedName("paramThree")
    var paramThree: String? = null
    @SerializedName("variables")
    var variables: JsonObject? = null
    @SerializedName("clickSource")
    var clickSource: String? = null
    @SerializedName("paramSource")
    var paramSource: String? = null
    @SerializedName("paramFour")
    var paramFour: String? = null
    @SerializedName("paramFive")
    var paramFive: String? = null

    @SerializedName("paramList")
    var paramList: String? = null

    @SerializedName("paramSeven")
    var paramSeven: String? = null
}
