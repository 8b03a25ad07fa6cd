/*
 * Parses a batch listing: totalBatches holds the BatchNew rows and a total count, each nullable.
 * totalBatches itself starts non-null, so a response without that key yields a wrapper whose list
 * and count are both null. Each BatchNew row carries only display strings.
 */
package co.valmera.app.data.model.batchV2

import com.google.gson.annotations.SerializedName

class BatchesListingModel {
    @SerializedName("totalBatches")
    var totalBatches: TotalBatchesNew = TotalBatchesNew()

    class TotalBatchesNew {
        @SerializedName("batchList")
        var batchList: ArrayList<BatchNew>? = null
        @SerializedName("totalBatchesCount")
        var totalBatchesCount: Int? = null
    }

    class BatchNew {
        @SerializedName("name")
        var name: String? = null
        @SerializedName("ownerName")
        var ownerName: String? = null
        @SerializedName("labelDesc")
        var labelDesc: String? = null
        @SerializedName("tutorImageUrl")
        var tutorImageUrl: String? = null
        @SerializedName("batchCode")
        var batchCode: String? = null
    }
}
