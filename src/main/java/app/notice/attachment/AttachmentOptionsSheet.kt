/*
 * Bottom sheet offering three options and a control that closes it. Each option tap first
 * dismisses the sheet, then calls the matching listener method, and with no listener it only
 * closes. The listener is a plain field set through setListener before the sheet is shown. A sheet
 * the system recreates comes back without a listener, because the framework builds it with the
 * no-argument constructor.
 */
package app.notice.attachment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.databinding.BottomSheetOptionsBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class AttachmentOptionsSheet : BottomSheetDialogFragment() {
    private var listener: OptionsSheetListener? = null
    /**
     * Assigned in onCreateView, so bindClickListeners must run only after that, which is why it is
     * called from onViewCreated.
     */
    private lateinit var binding: BottomSheetOptionsBinding

    companion object {
        fun newInstance(): AttachmentOptionsSheet {
            return AttachmentOptionsSheet()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetOptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    fun bindClickListeners() {
        // Closes without calling the listener.
        binding.w.setOnClickListener { dismiss() }
        binding.z.setOnClickListener {
            dismiss()
            listener?.onFirstOptionSelected()
        }
        binding.c.setOnClickListener {
            dismiss()
            listener?.onSecondOptionSelected()
        }
        binding.v.setOnClickListener {
            dismiss()
            listener?.onThirdOptionSelected()
        }
    }

    fun setListener(listener: OptionsSheetListener?) {
        this.listener = listener
    }

    /**
     * The first, second and third methods are called from the z, c and v views.
     */
    interface OptionsSheetListener {
        fun onFirstOptionSelected()
        fun onSecondOptionSelected()
        fun onThirdOptionSelected()
    }
}
