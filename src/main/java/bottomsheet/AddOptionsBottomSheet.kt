package bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A sheet of options, one row each (icon and name); a picked option goes to [callback] with the sheet's tag.
 * The system re-creates a shown sheet with no arguments (a rotation, a restore); its options are gone, so it closes.
 */
class AddOptionsBottomSheet(
    private val manager: FragmentManager? = null,
    private val callback: BottomSheetCallback? = null,
    private val cancelable: Boolean = true
) : BottomSheetDialogFragment() {
    private var options: List<MyBottomSheetDTO> = emptyList()
    private var sheetTag: String? = null

    fun showOptions(options: List<MyBottomSheetDTO>, tag: String) {
        this.options = options
        sheetTag = tag
        isCancelable = cancelable
        manager?.let { show(it, tag) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            options.forEach { option ->
                addView(TextView(context).apply {
                    text = option.name
                    setPadding(48, 36, 48, 36)
                    option.icon?.let { setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0) }
                    setOnClickListener { callback?.onBottomSheetOptionSelected(option, sheetTag) }
                })
            }
        }
}
