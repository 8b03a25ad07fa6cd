package app.loader

import android.content.Context
import b10.ContextData
import rz.DeviceInfo

interface ContextLoader {
    /**
     * Loads [ContextData] for the given [context].
     */
    fun load(context: Context): DeviceInfo<ContextData>
}
