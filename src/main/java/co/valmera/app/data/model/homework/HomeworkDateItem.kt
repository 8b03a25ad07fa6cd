package co.valmera.app.data.model.homework

import com.google.gson.annotations.SerializedName

/** A homework of a batch's list, or (isHeader) the row put before a month's or a category's homework. */
class HomeworkDateItem() {
    @SerializedName("id")
    var id: Int? = null

    @SerializedName("topic")
    var topic: String? = null

    @SerializedName("createdAt")
    var createdAt: String? = null

    @SerializedName("submissionDate")
    var submissionDate: String? = null

    @SerializedName("category")
    var category: String? = null

    @Transient
    var isHeader: Boolean = false

    @Transient
    var title: String? = null

    constructor(isHeader: Boolean, title: String?) : this() {
        this.isHeader = isHeader
        this.title = title
    }
}
