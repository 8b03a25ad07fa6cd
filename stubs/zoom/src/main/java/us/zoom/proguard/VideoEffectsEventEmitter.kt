// Stand-in for the Zoom SDK's video-effects event emitter, which no registry here serves: it keeps the listeners and tells them of a changed virtual background.
package us.zoom.proguard

import java.util.concurrent.CopyOnWriteArrayList

class VideoEffectsEventEmitter {
    private val listeners = CopyOnWriteArrayList<VideoEffectsEventListener>()

    fun addListener(listener: VideoEffectsEventListener) {
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: VideoEffectsEventListener) {
        listeners.remove(listener)
    }

    fun onVirtualBackgroundItemChanged(item: VirtualBackgroundItem) {
        listeners.forEach { it.onVirtualBackgroundItemChanged(item) }
    }
}
