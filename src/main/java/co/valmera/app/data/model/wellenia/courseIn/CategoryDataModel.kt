/*
 * A category picker reply whose data holds charLimit and a list of categories.
 */
package co.valmera.app.data.model.wellenia.courseIn

import com.google.gson.annotations.SerializedName

class CategoryDataModel {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        /**
         * This primitive Int stays at -1 when the key is missing or null.
         */
        @SerializedName("charLimit")
        var charLimit: Int = -1

        @SerializedName("categoryList")
        var categoryList: ArrayList<CategoryItem>? = null
    }
}
