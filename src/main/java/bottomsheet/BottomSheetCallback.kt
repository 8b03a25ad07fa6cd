package bottomsheet

import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO

/** Hears which option of an options sheet was picked, with the sheet's tag. */
interface BottomSheetCallback {
    fun onBottomSheetOptionSelected(item: MyBottomSheetDTO, msg: String?)
}
