/*
 * Gives subclasses a main-thread coroutine scope through an overridable getter, and a shared key
 * string.
 */
package app.base

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

abstract class FileTypeFragment : Fragment() {

    companion object {
        val FILE_TYPE_KEY = "FILE_TYPE"
    }

    private val scope = CoroutineScope(Dispatchers.Main)

    open fun getScope(): CoroutineScope = scope
}
