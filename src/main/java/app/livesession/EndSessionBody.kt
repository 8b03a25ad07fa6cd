/*
 * A Gson body carrying a nullable session id and entity name.
 */
package app.livesession

import com.google.gson.annotations.SerializedName

class EndSessionBody {
    @SerializedName("sessionId")
    var sessionId: Int? = null
    @SerializedName("entityName")
    var entityName: String? = null
}
