/*
 * An entry of BatchList.faculties: a name that is empty rather than null when absent, and a
 * nullable image URL.
 */
package co.valmera.app.data.model.batch.settings

import com.google.gson.annotations.SerializedName

class BatchOwner : java.io.Serializable {
    @SerializedName("name")
    var name: String = ""

    @SerializedName("imageUrl")
    var imageUrl: String? = null
}
