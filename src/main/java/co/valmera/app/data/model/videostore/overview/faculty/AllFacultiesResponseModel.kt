/*
 * A reply wrapper that maps the data key to an AllFacultiesModel, which is null if absent.
 */
package co.valmera.app.data.model.videostore.overview.faculty

import com.google.gson.annotations.SerializedName

class AllFacultiesResponseModel {
    @SerializedName("data")
    var allFacultiesModel: AllFacultiesModel? = null
}
