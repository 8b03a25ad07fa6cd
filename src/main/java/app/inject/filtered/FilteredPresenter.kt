package app.inject.filtered

import app.api.delegate.ApiServiceWrapper
import co.valmera.app.ui.base.BasePresenter
import filter.FilteredContract
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Presenter of the Filtered screen as ActivityModule builds it: the data manager, the schedulers and
 * the calls in flight, from BasePresenter; it makes no calls of its own.
 */
class FilteredPresenter<V : FilteredView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), FilteredContract<V>
