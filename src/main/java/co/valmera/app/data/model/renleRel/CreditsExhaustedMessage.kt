/*
 * Holds one nullable message string, which Gson fills from the "text" key.
 */
package co.valmera.app.data.model.renleRel

import com.google.gson.annotations.SerializedName

class CreditsExhaustedMessage : java.io.Serializable {
    @SerializedName("text")
    var text: String? = null
}
