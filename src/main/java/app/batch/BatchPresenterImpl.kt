/*
 * Sends a batch request for the given code through dataManager.deleteBatch on the io scheduler and
 * handles the result on the ui scheduler. Progress is shown before the call and hidden on either
 * outcome. Both outcomes do nothing if the view has detached. Success reports a null message,
 * while failure reports the server's message or a fixed fallback.
 */
package app.batch

import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class BatchPresenterImpl <V : BatchView> @Inject internal constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider,
    compositeDisposable), BatchPresenter<V> {

    override fun fetchBatch(batchCode: String) {
        view.showProgress()
        compositeDisposable.add(dataManager.deleteBatch(dataManager.getAccessToken(), batchCode = batchCode)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { t ->
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    // Success carries no message, so the view receives null.
                    view.showErrorMessage(null)

                },
                { error ->
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    // Only a RetrofitException has its body parsed as a BaseResponseModel. Any
                    // other error, or a body without a message, shows the fallback text.
                    view.showErrorMessage((error as? RetrofitException)?.getErrorBodyAs(BaseResponseModel::class.java)?.message
                        ?: "Some error occurred")
                }))
    }

}
