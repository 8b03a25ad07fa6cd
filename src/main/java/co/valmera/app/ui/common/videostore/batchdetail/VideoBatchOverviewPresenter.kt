package co.valmera.app.ui.common.videostore.batchdetail

import app.api.delegate.ApiServiceWrapper
import co.valmera.app.ui.base.BasePresenter
import videostore.VideoBatchOverviewView
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Presenter of the VideoBatchOverview screen as ActivityModule builds it: the data manager, the schedulers and
 * the calls in flight, from BasePresenter; it makes no calls of its own.
 */
class VideoBatchOverviewPresenter<V : VideoBatchOverviewView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), VideoBatchOverviewContract<V>
