/*
 * Menu entry with a label, an optional Int icon and a click listener, all set after construction.
 * Equals and hashCode compare all three fields.
 */
package menu

import android.view.View

class MenuItem2 {
    /**
     * Both lateinit fields must be set before equals, hashCode or toString run, or reading them
     * throws UninitializedPropertyAccessException.
     */
    lateinit var text: String
    var icon: Int? = null
    lateinit var onClickListener: View.OnClickListener

    override
    fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MenuItem2) return false
        if (text != other.text) return false
        if (icon != other.icon) return false
        if (onClickListener != other.onClickListener) return false
        return true
    }

    override
    fun hashCode(): Int {
        var result = text.hashCode()
        // The icon value itself is the hash term, and a null icon counts as 0.
        result = 31 * result + (icon ?: 0)
        result = 31 * result + onClickListener.hashCode()
        return result
    }

    override
    fun toString(): String {
        return "MenuItem(text=$text, icon=$icon, onClickListener=$onClickListener)"
    }

}
