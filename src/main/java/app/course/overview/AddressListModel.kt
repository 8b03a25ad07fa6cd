/*
 * Gson response model holding optional address data under the data key, null when absent.
 */
package app.course.overview

import co.valmera.app.data.model.base.BaseResponseModel
import com.google.gson.annotations.SerializedName

data class AddressListModel(
    @SerializedName("data")
    val data: StudentAddressData? = null,
) : BaseResponseModel()
