package co.valmera.app.data.model.studentprofile

import com.google.gson.annotations.SerializedName

class Tab {
    @SerializedName("tabCategory")
    var tabCategory: Int? = null
}
