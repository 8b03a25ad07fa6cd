// Stand-in for the Zoom SDK's video-effects listener, which no registry here serves; only the members the app's copy of the SDK UI calls.
package us.zoom.proguard

interface VideoEffectsEventListener {
    fun onVirtualBackgroundItemChanged(item: VirtualBackgroundItem) {}
}
