/*
 * Pairs an updated flag with an optional DialogPrompt, and serves as the payload under the data
 * key in PromptResponse.
 */
package dialog

import com.google.gson.annotations.SerializedName

class PromptData(
    @SerializedName("updated")val updated: Boolean? = false,
    @SerializedName("prompt")val prompt: DialogPrompt? = null,
){
    override
    fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PromptData) return false
        if (updated != other.updated) return false
        if (prompt != other.prompt) return false
        return true
    }

    override
    fun hashCode(): Int {
        var result = updated?.hashCode() ?: 0
        result = 31 * result + (prompt?.hashCode() ?: 0)
        return result
    }

    override
    fun toString(): String {
        return "Data(updated=$updated, prompt=$prompt)"
    }
}
