/*
 * Holds a button label and its deeplink as parsed by Gson, with value equality so that instances
 * with equal fields compare and hash alike.
 */
package dialog

import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.annotations.SerializedName

class ClickCta(
    @SerializedName("text")val text: String? = null,
    @SerializedName("deeplink")val deeplinkModel: DeeplinkModel? = null,
) {
    override
    fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ClickCta) return false

        if (text != other.text) return false
        if (deeplinkModel != other.deeplinkModel) return false

        return true
    }

    override
    fun hashCode(): Int {
        // Null fields count as 0, so an all-null instance hashes to 0; fields fold in with
        // multiplier 31 in equals order.
        var result = text?.hashCode() ?: 0
        result = 31 * result + (deeplinkModel?.hashCode() ?: 0)
        return result
    }

    override
    fun toString(): String {
        return "ClickCta(text=$text, deeplinkModel=$deeplinkModel)"
    }
}
