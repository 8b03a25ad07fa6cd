package co.valmera.app.data.model.antmedia

import com.google.gson.annotations.SerializedName

class OptionData {
    @SerializedName("index")
    var index: String? = null

    @SerializedName("text")
    var text: String? = null

    /** Local: the option this student picked. */
    var isSelected: Boolean? = null
}
