/*
 * Wraps a payload of any type T under data, which is null when the key is missing.
 */
package co.valmera.app.data.model.batch.list

import com.google.gson.annotations.SerializedName

class BatchDetailResponseModel<T> {
    @SerializedName("data")
    var data: T? = null
}
