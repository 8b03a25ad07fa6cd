/*
 * Holds status, message and code, the fields shared by the response models that extend it; each
 * stays null when absent.
 */
package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

open class BaseResponseModel {
    @SerializedName("status")
    var status: Int? = null
    @SerializedName("message")
    var message: String? = null
    @SerializedName("code")
    var code: Int? = null
}
