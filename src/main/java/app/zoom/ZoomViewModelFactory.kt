/*
 * ViewModelProvider factory that ignores modelClass and always returns a new ZoomViewModel cast to
 * T. Every instance it creates shares the same three dependencies, including the same
 * CompositeDisposable.
 */
package app.zoom

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.delegate.ApiServiceWrapper
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

class ZoomViewModelFactory (
    private val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ZoomViewModel(dataManager, compositeDisposable, schedulerProvider) as T
    }
}
