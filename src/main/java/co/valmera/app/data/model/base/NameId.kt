package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

class NameId {
    @SerializedName("id")
    var id: Int? = null
}
