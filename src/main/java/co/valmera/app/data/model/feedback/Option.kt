/*
 * One choice of a feedback question. isSelected is false unless the JSON sets it.
 */
package co.valmera.app.data.model.feedback

import com.google.gson.annotations.SerializedName

class Option {
    @SerializedName("id")
    var id: Int? = null
    @SerializedName("isSelected")
    var isSelected: Boolean = false
    @SerializedName("text")
    var text: String? = null
}
