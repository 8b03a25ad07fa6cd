/*
 * A profile info section with names, an editable flag, an id, its list of items and a footer. It
 * also has an isExpended Boolean that starts false.
 */
package co.valmera.app.data.model.studentprofile.info

import com.google.gson.annotations.SerializedName

class InfoAdapterModel {
    @SerializedName("sectionNameToShow")
    var sectionNameToShow: String? = null
    @SerializedName("isExpended")
    var isExpended: Boolean = false
    @SerializedName("isValueEditable")
    var isValueEditable: Int? = null
    /**
     * Stays -1 when the JSON has no "sectionId" key, so it never starts at 0.
     */
    @SerializedName("sectionId")
    var sectionId: Int = -1
    @SerializedName("sectionName")
    var sectionName: String? = null
    @SerializedName("subSections")
    var subSections: ArrayList<InfoItemModel>? = null
    @SerializedName("sectionFooter")
    var sectionFooter: SectionFooterData? = null
}
