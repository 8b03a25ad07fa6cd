/*
 * Gson-mapped set of four optional values: an Int session id, two strings and a rejoin flag. Each
 * one stays null when the JSON leaves out its key.
 */
package co.valmera.app.data.model.common.deeplink

import com.google.gson.annotations.SerializedName

class ParamList {
    @SerializedName("sessionId")
    var sessionId: Int? = null
    @SerializedName("entityName")
    var entityName: String? = null
    @SerializedName("stackType")
    var stackType: String? = null

    @SerializedName("rejoin")
    var rejoin: Boolean? = null
}
