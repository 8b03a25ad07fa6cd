/*
 * Shows one bottom sheet that renders ActionMenu in Compose for a state handed over through a
 * companion field. show() stores the state and creates a sheet only when none is attached under
 * TAG. The sheet reads that field when it builds its view. dismiss() and onDestroy clear it, so a
 * sheet recreated without a fresh show() gets no content.
 */
package us.zoom.feature.videoeffects.ui.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.FragmentManager

import us.zoom.proguard.BaseBottomSheetFragment
import us.zoom.proguard.ErrorReporter
import us.zoom.videomeetings.R

class Zm3DAvatarBottomSheet : BaseBottomSheetFragment() {

    companion object {
        private const val TAG = "Zm3DAvatarBottomSheet"

        // State handed from show() to the sheet; cleared on dismiss and destroy.
        private var pendingState: Zm3DAvaterActionState? = null

        fun show(fragmentManager: FragmentManager, state: Zm3DAvaterActionState) {
            // Stored even when a sheet already exists, but that sheet keeps the state its
            // composition already captured.
            pendingState = state
            if (fragmentManager.findFragmentByTag(TAG) is Zm3DAvatarBottomSheet) return
            val sheet = Zm3DAvatarBottomSheet()
            sheet.setTopbar(false)
            sheet.setCancelable(true)
            // showNow commits at once, so a later findFragmentByTag call finds this sheet.
            sheet.showNow(fragmentManager, TAG)
        }

        fun dismiss(fragmentManager: FragmentManager) {
            try {
                pendingState = null
                val sheet = fragmentManager.findFragmentByTag(TAG)
                if (sheet is Zm3DAvatarBottomSheet) {
                    sheet.dismiss()
                }
            } catch (e: Exception) {
                // Failures from lookup or dismiss are reported, not rethrown.
                ErrorReporter.report(e)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        pendingState = null
    }

    override fun onGetContentView(
        inflater: LayoutInflater,
        group: ViewGroup?
    ): View? {
        // With no pending state, no content view is inflated.
        pendingState ?: return null
        return inflater.inflate(R.layout.zm_view_compose, group, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val composeView = view.findViewById<ComposeView>(R.id.composeSlot)
        if (composeView != null) {
            // Copied to a local so the composition keeps this state after the field is cleared.
            val state = pendingState
            if (state != null) {
                composeView.setViewCompositionStrategy(
                    ViewCompositionStrategy.c_2.b
                )

                composeView.setContent {
                    ActionMenu(state)
                }
            }
        }
        setDraggable(false)
    }
}
