package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

/**
 * Callers read data.list without null checks: both start empty and stay so when the response
 * leaves them out.
 */
class NameIdModel {
    @SerializedName("data")
    var data: Data = Data()

    class Data {
        @SerializedName("list")
        var list: ArrayList<NameId> = ArrayList()
    }
}
