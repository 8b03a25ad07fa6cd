/*
 * A Gson body whose entityId, entityName and rejoin come from optional constructor arguments,
 * while deviceInfo is assigned afterwards; all four default to null.
 */
package app.livesession

import com.google.gson.annotations.SerializedName
import request.DeviceInfo

/** Body of the mm/v3 session join call. */
class JoinSessionRequest(
    @SerializedName("entityId")
    var entityId: Int? = null,
    @SerializedName("entityName")
    var entityName: String? = null,
    @SerializedName("rejoin")
    var rejoin: Boolean? = null
) {
    @SerializedName("deviceInfo")
    var deviceInfo: DeviceInfo? = null
}
