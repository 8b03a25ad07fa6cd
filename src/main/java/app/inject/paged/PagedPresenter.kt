package app.inject.paged

import app.api.delegate.ApiServiceWrapper
import co.valmera.app.ui.base.BasePresenter
import paging.PagedContract
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Presenter of the Paged screen as ActivityModule builds it: the data manager, the schedulers and
 * the calls in flight, from BasePresenter; it makes no calls of its own.
 */
class PagedPresenter<V : PagedView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), PagedContract<V>
