/*
 * A section footer that holds one nullable text string.
 */
package co.valmera.app.data.model.studentprofile.info

import com.google.gson.annotations.SerializedName

class SectionFooterData {
    @SerializedName("text")
    var text: String? = null
}
