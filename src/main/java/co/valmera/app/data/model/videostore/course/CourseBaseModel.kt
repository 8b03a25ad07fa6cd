/*
 * One course entry. The id, price and totalPayableAmount fields are primitive values that stay 0
 * when their keys are absent, while the purchased, own and reselling flags are nullable integers.
 */
package co.valmera.app.data.model.videostore.course

import com.google.gson.annotations.SerializedName

class CourseBaseModel {
    @SerializedName("isPurchased")
    var isPurchased: Int? = null
    @SerializedName("id")
    var id: Int = 0
    @SerializedName("name")
    var name: String? = null
    @SerializedName("price")
    var price: Int = 0
    @SerializedName("isOwn")
    var isOwn: Int? = null
    @SerializedName("isReselling")
    var isReselling: Int? = null
    @SerializedName("totalPayableAmount")
    var totalPayableAmount: Long = 0
}
