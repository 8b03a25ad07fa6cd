/*
 * Creates ViewModels from an injected map of class-to-Provider entries, for use by
 * ViewModelProvider.
 */
package app.base2

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class ViewModelFactory @Inject constructor(
    private val creators:
    Map<Class<out ViewModel>,
            @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    /**
     * Looks for an exact class key first, then takes the first key in map iteration order that
     * modelClass is assignable from. With no match it throws IllegalArgumentException. Provider
     * failures other than ClassCastException are wrapped in RuntimeException.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        Log.v(ViewModelFactory::class.java.simpleName,"Received Map: \n "+creators.entries)
        // when there is no exact match, we find
        // a key that is assignable from our parameter
        var creator: Provider<ViewModel>? = creators.get(modelClass)
        if (creator == null) {
            for ((key, value) in
            creators) {
                if (modelClass.isAssignableFrom(key)) {
                    creator = value
                    break
                }
            }
        }
        if (creator == null) {
            throw IllegalArgumentException(
                "unknown model class $modelClass"
            )
        }
        @Suppress("UNCHECKED_CAST")
        try {
            return creator.get() as T
        } catch (e: ClassCastException) {
            throw e
        } catch (e: Exception) {
            throw RuntimeException(e);
        }
    }
}
