package renlerel

import app.api.delegate.ApiServiceWrapper
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.common.renleRel.RenleRelContract
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Presenter of the RenleRel screen as ActivityModule builds it: the data manager, the schedulers and
 * the calls in flight, from BasePresenter; it makes no calls of its own.
 */
class RenleRelPresenter<V : RenleRelView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), RenleRelContract<V>
