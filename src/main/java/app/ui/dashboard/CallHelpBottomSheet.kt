/*
 * Shows a bottom sheet with a title, a subtitle and up to two call-to-action rows built from a
 * CallHelpModel. newInstance puts the model in the arguments, onViewCreated reads it back, fills
 * the views and wires the clicks, and a tapped row passes its deeplink to the listener set through
 * setListener.
 */
package app.ui.dashboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.tabs.CallHelpModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import databinding.CallHelpBinding
import app.util.ViewUtils

class CallHelpBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so the binding!! calls below are valid
     * only while the view exists.
     */
    private var binding: CallHelpBinding? = null
    private var callHelpModel: CallHelpModel? = null
    private var listener: OnDeeplinkListener? = null

    interface OnDeeplinkListener {
        fun onDeeplinkClicked(deeplink: DeeplinkModel)
    }

    fun setListener(listener: OnDeeplinkListener?) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CallHelpBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        arguments?.let {
            callHelpModel = it.getParcelable<CallHelpModel>("PARAM_DATA")
        }
        populateViews()
        setClickListeners()
    }

    private fun setClickListeners() {
        binding!!.closeButton.setOnClickListener {
            dismiss()
        }

        binding!!.cta1Layout.setOnClickListener {
            callHelpModel?.cta1?.deeplink?.let { it1 -> listener?.onDeeplinkClicked(it1) }
        }

        binding!!.cta2Layout.setOnClickListener {
            callHelpModel?.cta2?.deeplink?.let { it1 -> listener?.onDeeplinkClicked(it1) }
        }
    }


    private fun populateViews() {
        binding!!.apply {
            // Uses let rather than ?.let, so the block also runs for a null model: the texts are
            // set to null and both rows are hidden by the null checks below.
            callHelpModel.let { model ->
                title.text = model?.title
                subtitle.text = model?.subtitle

                cta2Text.text = model?.cta2?.text
                cta1Text.text = model?.cta1?.text

                ViewUtils.loadImage(cta1Icon, model?.cta1?.icon, null)
                ViewUtils.loadImage(cta2Icon, model?.cta2?.icon, null)

                ViewUtils.loadBackground(cta1Layout, model?.cta1?.bgImage)
                ViewUtils.loadBackground(cta2Layout, model?.cta2?.bgImage)

                ViewUtils.loadBackground(card, model?.bgImage)

                cta1Layout.visibility = ViewUtils.toVisibility(model?.cta1 != null)
                cta2Layout.visibility = ViewUtils.toVisibility(model?.cta2 != null)
            }
        }
    }

    companion object CallHelpFactory {

        /**
         * Puts the model in the arguments Bundle under the key that onViewCreated reads, and the
         * framework restores that Bundle when it recreates the fragment.
         */
        fun newInstance(callHelp: CallHelpModel): CallHelpBottomSheet {
            val fragment = CallHelpBottomSheet()
            val bundle = Bundle()
            bundle.apply {
                putParcelable("PARAM_DATA", callHelp)
            }

            fragment.arguments = bundle
            return fragment
        }
    }
}
