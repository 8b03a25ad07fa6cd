package co.valmera.app.data.model.bundlerecommendation

import com.google.gson.annotations.SerializedName

/** A bundle recommendation: its heading, the course keys and the value keys by section, and the section row's emblem. */
class Data {
    @SerializedName("heading")
    var heading: Heading? = null

    @SerializedName("divisionEmblem")
    var divisionEmblem: Label? = null

    @SerializedName("keys")
    var keys: ArrayList<ArrayList<Key>>? = null

    @SerializedName("value")
    var value: ArrayList<ArrayList<Key>>? = null
}
