/*
 * Parses the reply to adding co-owners: data.coownersDataAddedNow is one NameId, and either level
 * may be null.
 */
package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

class AddCoownerResponseV2 {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("coownersDataAddedNow")
        var coownersDataAddedNow: NameId? = null
    }
}
