package co.valmera.app.data.model.wellenia.courseIn

import com.google.gson.annotations.SerializedName

class CategoryItem {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("parentId")
    var parentId: Int? = null

    @SerializedName("isSelected")
    var isSelected: Int? = null
}
