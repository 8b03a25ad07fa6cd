/*
 * Parses a list of BatchList rows from data, which is null when absent.
 */
package co.valmera.app.data.model.batch.list

import com.google.gson.annotations.SerializedName

class BatchListModel {
    @SerializedName("data")
    var data: ArrayList<BatchList>? = null
}
