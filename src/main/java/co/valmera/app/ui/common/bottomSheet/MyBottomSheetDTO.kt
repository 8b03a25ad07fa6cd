package co.valmera.app.ui.common.bottomSheet

/** An option of a picker sheet: its name, an optional image url and its id (the option's type). */
class MyBottomSheetDTO(val name: String, val imageUrl: String?, val id: Int?) {
    /** The option's icon, for sheets that show a drawable rather than an image url. */
    var icon: Int? = null

    constructor(name: String, icon: Int, type: Int) : this(name, null, type) {
        this.icon = icon
    }

    val type: Int? get() = id
}
