/*
 * Produces a list of timestamp strings on demand and publishes it through LiveData, first as a
 * loading state and then as a success. refresh does the work on an IO coroutine in viewModelScope
 * and hands the result back on the main thread. BaseView calls are forwarded to base.
 */
package viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.base.Resource
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RefreshViewModel @Inject constructor(
    val base:BaseView2,
    val dataManager: ApiServiceWrapper
): ViewModel(), BaseView by base {

    init {
        // Kotlin runs initializers in declaration order, so this runs before result below exists.
        base.attachView(this)
    }

    private val result = MutableLiveData<Resource<List<String>>>()

    fun refresh() {
        // Uses value rather than postValue, so refresh must be called on the main thread.
        result.value = Resource.loading(listOf())
        viewModelScope.launch(Dispatchers.IO) {
            // collect 99 timestamps, 30 ms apart
            val data = ArrayList<String>()
            (1..99).forEach() { i: Int ->
                delay(30)
                data.add(System.currentTimeMillis().toString())
            }
            // A LiveData value may only be set on the main thread; immediate skips a re-dispatch
            // when the code is already there.
            withContext(Dispatchers.Main.immediate) {
                result.value = Resource.success(data)
            }
        }
    }

    fun getResultLiveData(): LiveData<Resource<List<String>>> = result

    override fun handleError(error: RetrofitException?, bundle: Bundle?, toolbarText: String?) {
        base.handleError(error,bundle,toolbarText)
    }

    override fun onRetry(bundle: Bundle?, msg: String?) {
        base.onRetry(bundle,msg)
    }

    override fun showProgress(b: Boolean) {
        base.showProgress(b)
    }

    override fun showStatus(b: Int?, mod: Int?) {
        base.showStatus(b,mod)
    }


}
