package co.valmera.app.data.model.common.deeplink

import com.google.gson.annotations.SerializedName

class DeeplinkModel {
    @SerializedName("paramOne")
    var paramOne: String? = null

    @SerializedName("paramTwo")
    var paramTwo: String? = null

    @SerializedName("paramThree")
    var paramThree: String? = null
}
