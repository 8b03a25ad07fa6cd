/*
 * Gives the shared video effects fragment base the name this fragment reports; everything else is
 * inherited.
 */
package us.zoom.feature.videoeffects.ui.studioeffect

import us.zoom.feature.videoeffects.ui.ZmAbsVideoEffectsFragment

class ZmStudioEffectFragment : ZmAbsVideoEffectsFragment() {
    companion object {
        private const val TAG = "ZmVideoFilterFragment"
    }

    override fun getFragmentName(): String {
        return TAG
    }
}
