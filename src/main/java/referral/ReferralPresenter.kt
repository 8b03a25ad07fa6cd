package referral

import app.api.delegate.ApiServiceWrapper
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Presenter of the Referral screen as ActivityModule builds it: the data manager, the schedulers and
 * the calls in flight, from BasePresenter; it makes no calls of its own.
 */
class ReferralPresenter<V : ReferralView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), ReferralContract<V>
