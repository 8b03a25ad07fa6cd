/*
 * Shows a bottom sheet of payment gateway methods and reports the outcome to a caller-supplied
 * callback. setupRecyclerView fills the list from gatewayMethods and wires the close button.
 * Picking a gateway, tapping close and pressing back all leave through dismissAndNotify, so
 * onDismissed fires on each of them, and a pick then also reports the chosen gateway. The dialog
 * is neither cancelable nor draggable, so these are the user's only ways out.
 */
package app.category

import android.app.Dialog
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base2.BaseProgressBottomSheet
import app.cards.ui.PaymentMethodAdapter
import app.databinding.PaymentMethodSheetBinding
import app.wellenia.ui.PaymentMethodCallback
import co.valmera.app.data.model.bundlerecommendation.GatewayMethodModel
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

class PaymentMethodSheet(
    private val paymentMethodCallback: PaymentMethodCallback,
    private val gatewayMethods: ArrayList<GatewayMethodModel>?
) : BaseProgressBottomSheet() {

    /** The system re-creates a shown sheet through this (a rotation, a restore); its arguments are gone, so it closes. */
    constructor() : this(object : PaymentMethodCallback {
        override fun onPaymentMethodSelected(gateway: GatewayMethodModel) {}
        override fun onDismissed() {}
    }, null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    companion object

    private lateinit var binding: PaymentMethodSheetBinding
    /**
     * Assigned only when gatewayMethods is non-null. With a null list the recycler gets no adapter
     * and this field stays uninitialized.
     */
    private lateinit var adapter: PaymentMethodAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PaymentMethodSheetBinding.inflate(inflater, container, false)
        setupRecyclerView()
        return binding.root
    }

    private fun setupRecyclerView() {
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)

        gatewayMethods?.let {
            // The sheet is dismissed and onDismissed fires before onPaymentMethodSelected, so the
            // caller sees the dismissal first.
            adapter = PaymentMethodAdapter(it) { gateway ->
                dismissAndNotify()
                paymentMethodCallback.onPaymentMethodSelected(gateway)
            }
            binding.recyclerView.adapter = adapter
        }

        binding.closeButton.setOnClickListener {
            dismissAndNotify()
        }
    }

    /**
     * Every exit path goes through here, so dismissing and notifying always happen together.
     */
    private fun dismissAndNotify() {
        this.dismiss()
        paymentMethodCallback.onDismissed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet is not cancelable, so the back key closes it through the callback
        dialog.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Returning true consumes the key, so the dialog's own back handling does not run.
                dismissAndNotify()
                true
            } else false
        }
        // Cancel is turned off along with touch-outside and dragging, so nothing closes the sheet
        // without passing through the callback.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        (dialog as? BottomSheetDialog)?.behavior?.apply {
            isDraggable = false
            state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }
}
