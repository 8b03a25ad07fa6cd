package co.valmera.app.data.model.batch.list

import com.google.gson.annotations.SerializedName

class BatchList : java.io.Serializable {
    class LiveCard

    @SerializedName("name")
    var name: String? = null

    @SerializedName("isSelected")
    var isSelected: Boolean = false
    @SerializedName("batchStudyMaterialUrl")
    var batchStudyMaterialUrl: String? = null

    fun setIsSelected(selected: Boolean) {
        isSelected = selected
    }

    @SerializedName("ownerId")
    var ownerId: Int? = null

    @SerializedName("batchId")
    var batchId: Int? = null
    @SerializedName("createdDate")
    var createdDate: String? = null
}
