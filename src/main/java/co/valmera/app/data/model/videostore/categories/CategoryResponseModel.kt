/*
 * A reply that holds a list of categories under data, where each category has a nullable id and
 * name. Gson leaves data, the list or any field null when its key is absent.
 */
package co.valmera.app.data.model.videostore.categories

import com.google.gson.annotations.SerializedName

class CategoryResponseModel {
    @SerializedName("data")
    var data: Data? = null

    class Data {
        @SerializedName("categories")
        var categories: ArrayList<CategoryResponse>? = null
    }

    class CategoryResponse {
        @SerializedName("id")
        var id: Int? = null

        @SerializedName("name")
        var name: String? = null
    }
}
