package co.valmera.app.ui.common.bottomSheet

/** An option of a picker sheet: its name, an optional image url and its id. */
class MyBottomSheetDTO(val name: String, val imageUrl: String?, val id: Int?)
