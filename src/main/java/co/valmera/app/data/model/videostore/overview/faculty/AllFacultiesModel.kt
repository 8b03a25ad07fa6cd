/*
 * Holds the faculties object, whose list key maps to ContactModel entries; either level may be
 * null.
 */
package co.valmera.app.data.model.videostore.overview.faculty

import co.valmera.app.data.model.contact.ContactModel
import com.google.gson.annotations.SerializedName

class AllFacultiesModel {
    @SerializedName("faculties")
    var facultiesModel: FacultiesModel? = null

    class FacultiesModel {
        @SerializedName("list")
        var facultiesInfoList: ArrayList<ContactModel>? = null
    }
}
