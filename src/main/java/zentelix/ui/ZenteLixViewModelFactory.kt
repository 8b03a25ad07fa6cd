package zentelix.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.delegate.ApiServiceWrapper
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

class ZenteLixViewModelFactory(
    private val dataManager: ApiServiceWrapper,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider

) : ViewModelProvider.Factory {
    /**
     * Ignores modelClass and always builds ZenteLixViewModel, so the unchecked cast only holds
     * when that class is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ZenteLixViewModel(
            dataManager,
            compositeDisposable,
            schedulerProvider
        )as T
    }
}
