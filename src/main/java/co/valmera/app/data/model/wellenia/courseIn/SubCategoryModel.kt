/*
 * Gson fills these fields from the JSON keys named in each annotation, and a missing key leaves
 * its field null.
 */
package co.valmera.app.data.model.wellenia.courseIn

import com.google.gson.annotations.SerializedName

class SubCategoryModel {
    @SerializedName("addCategory")
    var addCategory: Boolean? = null

    @SerializedName("addSubCategory")
    var addSubCategory: Boolean? = null

    @SerializedName("editScreenName")
    var editScreenName: String? = null
}
