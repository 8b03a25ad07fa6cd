/*
 * Shows a bottom sheet for editing an attempts value, which is either a number or an unlimited
 * label tied to a checkbox. onCreateView inflates the binding and then calls setupViews, which
 * fills the field and the checkbox from the value passed in. After that, the checkbox switches the
 * field between a locked label and digit input. Save hands the field's text to the callback and
 * closes the sheet; Cancel closes it without calling back.
 */
package app.freetest

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.util.ViewUtils
import co.thanos.kftpn.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.base2.BaseProgressBottomSheet as BaseBottomSheet
import databinding.FreeTestBinding

class FreeTestBottomSheet(
    freeTestBottomSheetCallback: FreeTestCallback,
    attemptsText: String
) : BaseBottomSheet() {

    /**
     * These values live only in fields, not in fragment arguments, so neither survives
     * re-creation.
     */
    private var callback = freeTestBottomSheetCallback
    private var attemptsText = attemptsText
    /**
     * Assigned in onCreateView before setupViews runs, and every click handler reads it.
     */
    private lateinit var binding: FreeTestBinding

    /** The system re-creates a shown sheet through this (a rotation, a restore); its arguments are gone, so it closes. */
    constructor() : this(object : FreeTestCallback {
        override fun onAttemptsSaved(attempts: String) {}
        override fun onTestStarted(url: String, time: Long) {}
        override fun onTestStopped(url: String, time: Long) {}
    }, "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null state means the sheet was re-created, so callback and attemptsText hold the
        // no-argument constructor's empty placeholders.
        if (savedInstanceState != null) dismiss()
    }

    private fun onToggleUnlimited(v: View) {
        // The click listener runs after the box has toggled, so isChecked already holds the new
        // state.
        if (binding.unlimitedCheckBox.isChecked) {
            binding.attemptsInput.inputType = InputType.TYPE_NULL
            // The saved value becomes this localized label, which setupViews recognizes as well as
            // "unlimited" in any case.
            binding.attemptsInput.setText(getString(R.string.unlimited))

        } else {
            binding.attemptsInput.inputType = InputType.TYPE_CLASS_NUMBER
            // Unticking clears the field, so a number typed before ticking is not brought back.
            binding.attemptsInput.setText("")
        }
        ViewUtils.refreshEditText(binding.attemptsInput)
    }

    private fun onSaveClicked(v: View) {
        // The text goes out unparsed, as digits, the localized label or empty, and the callback
        // runs before the dismissal.
        callback.onAttemptsSaved(binding.attemptsInput.text.toString())
        dismiss()
    }

    private fun onCancelClicked(v: View) {
        dismiss()
    }

    private fun setupViews() {
        // Text is copied in only when ViewUtils.hasText accepts it; otherwise the field stays as
        // inflated.
        if (ViewUtils.hasText(attemptsText)) {
            binding.attemptsInput.setText(attemptsText)
        }
        // Any case of "unlimited" or of the localized label locks the field and ticks the box;
        // other values, empty included, allow digits only.
        if (attemptsText.equals("unlimited", ignoreCase = true) ||
            attemptsText.equals(getString(R.string.unlimited), ignoreCase = true)
        ) {
            // For example, "UNLIMITED" lands here, while "5" or "" takes the else branch.
            binding.attemptsInput.inputType = InputType.TYPE_NULL
            binding.unlimitedCheckBox.isChecked = true
        } else {
            binding.attemptsInput.inputType = InputType.TYPE_CLASS_NUMBER
            binding.unlimitedCheckBox.isChecked = false
        }
        binding.unlimitedCheckBox.setOnClickListener { onToggleUnlimited(it) }
        binding.saveButton.setOnClickListener { onSaveClicked(it) }
        binding.cancelButton.setOnClickListener { onCancelClicked(it) }

    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The sheet opens fully expanded and the user cannot drag it; peekHeight is given in
        // pixels.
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
        binding = FreeTestBinding.inflate(inflater, container, false)
        setupViews()
        return binding.root
    }

    companion object

}
