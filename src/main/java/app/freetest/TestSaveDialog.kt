/*
 * Shows a non-draggable, fully expanded confirmation bottom sheet whose two buttons each close it
 * and then call Callback.onResult. Its only setting is isEdit, which setupViews uses to choose the
 * message once onCreateView has inflated the binding. A sheet re-created from saved state is
 * dismissed in onCreate.
 */
package app.freetest

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.thanos.kftpn.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.base2.BaseProgressBottomSheet as BaseBottomSheet
import databinding.TestSaveBinding

class TestSaveDialog(
    var callback: Callback,
    val isEdit: Boolean
) : BaseBottomSheet() {

    /**
     * Assigned in onCreateView; the listeners set up in setupViews read it.
     */
    private lateinit var binding: TestSaveBinding

    /** The system re-creates a shown sheet through this (a rotation, a restore); its arguments are gone, so it closes. */
    constructor() : this(object : Callback { override fun onResult() {} }, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    private fun onCancelClicked(v: View) {
        // Dismissal comes before the callback, and Cancel and Save report the same onResult, so
        // the host cannot tell them apart.
        dismiss()
        callback.onResult()
    }

    private fun onSaveClicked(v: View) {
        dismiss()
        callback.onResult()
    }

    private fun setupViews() {
        binding.apply {
            cancelButton.setOnClickListener { onCancelClicked(it) }
            saveButton.setOnClickListener { onSaveClicked(it) }
            // When isEdit is false, the message keeps the text it was inflated with.
            if (isEdit) messageText.text = getString(R.string.test_edited_successfully)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            behavior.apply {
                peekHeight = 400
                isDraggable = false
                state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = TestSaveBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    override fun onDestroyView() {
        // Only defers to the base class; binding is not cleared here.
        super.onDestroyView()
    }

    companion object

    interface Callback {
        fun onResult()
    }
}
