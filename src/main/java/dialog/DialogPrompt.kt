/*
 * Describes a dialog with a title, a subtitle and up to two ClickCta buttons, read from the
 * annotated JSON keys. Equality and hashing cover all four fields and rely on ClickCta's own
 * equals and hashCode for the buttons.
 */
package dialog

import com.google.gson.annotations.SerializedName

class DialogPrompt(
    @SerializedName("title")val title: String? = null,
    @SerializedName("subTitle")val subtitle: String? = null,
    @SerializedName("positiveCta")val positiveCta: ClickCta? = null,
    @SerializedName("negativeCta")val negativeCta: ClickCta? = null
) {
    override
    fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DialogPrompt) return false

        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (positiveCta != other.positiveCta) return false
        if (negativeCta != other.negativeCta) return false

        return true
    }

    override
    fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (positiveCta?.hashCode() ?: 0)
        result = 31 * result + (negativeCta?.hashCode() ?: 0)
        return result
    }

    override
    fun toString(): String {
        return "DialogPrompt(title=$title, subtitle=$subtitle, positiveCta=$positiveCta, negativeCta=$negativeCta)"
    }
}
