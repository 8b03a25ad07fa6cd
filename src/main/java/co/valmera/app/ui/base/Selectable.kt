package co.valmera.app.ui.base

/** An item a list lets the user tick: its id and the name shown for it. */
interface Selectable {
    val itemId: String?
    val itemName: String?
}
