/*
 * Parses a list of BatchBaseModel entries from data, which is null when the response omits it.
 */
package co.valmera.app.data.model.batch.list

import co.valmera.app.data.model.base.BatchBaseModel
import com.google.gson.annotations.SerializedName

class BatchBaseListModel {
    @SerializedName("data")
    var data: ArrayList<BatchBaseModel>? = null
}
