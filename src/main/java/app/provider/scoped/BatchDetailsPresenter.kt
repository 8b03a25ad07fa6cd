/*
 * An injectable presenter that passes its three dependencies to the base presenter and declares
 * the batch-details contract without adding any members of its own.
 */
package app.provider.scoped

import app.api.delegate.ApiServiceWrapper
import scheduler.SchedulerProvider
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class BatchDetailsPresenter<V>@Inject constructor(
    dataManager: ApiServiceWrapper, schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), BatchDetailsContract<V> {


}
