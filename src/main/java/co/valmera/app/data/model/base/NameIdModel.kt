package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

class NameIdModel {
    @SerializedName("data")
    var data: Data = Data()

    class Data {
        @SerializedName("list")
        var list: ArrayList<NameId>? = null
    }
}
