/*
 * Pairs a faculty id with an active flag; both are nullable and serialized by key.
 */
package co.valmera.app.data.model.videostore.overview.faculty

import com.google.gson.annotations.SerializedName

class UpdateFacultyModel {
    @SerializedName("id")
    var id: Int? = null
    @SerializedName("active")
    var active: Boolean? = null
}
