/*
 * Fetches notification recipients for a type, using the stored access token. The request runs on
 * the io scheduler and its result is delivered on the ui scheduler. The subscription is added to
 * the CompositeDisposable held by BasePresenter. Both outcomes first check that the view is still
 * attached, then hide progress and either show the recipients or pass the error to handleError.
 */
package app.notifications.recipients

import app.api.delegate.ApiServiceWrapper
import scheduler.SchedulerProvider
import co.valmera.app.data.model.notifications.NotificationRecipientsModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import javax.inject.Inject

class RecipientsPresenterImpl<V : RecipientsView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), RecipientsPresenter<V> {

    override fun fetchRecipients(type: String) {
        // Progress is shown before the request starts. If the view is detached when the result
        // arrives, neither branch hides it.
        view.showProgress()
        val compositeDisposable = getCompositeDisposable()
        compositeDisposable.add(
            dataManager.getNotificationRecipients(dataManager.getAccessToken(), type)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                    { response: NotificationRecipientsModel ->
                        if (!isViewAttached())
                            return@subscribe

                        view.hideProgress()
                        // The requested type is passed back with the response so the view can tell
                        // which tab the result belongs to.
                        view.showRecipients(response, type)
                    }
                ) { throwable: Throwable ->
                    if (!isViewAttached()) return@subscribe
                    view.hideProgress()
                    // A throwable that is not a RetrofitException becomes null through the safe
                    // cast. The string identifies this call to handleError.
                    handleError(
                        throwable as? RetrofitException,
                        null,
                        "API_GET_RECIPIENTS_DETAILS"
                    )
                }
        )
    }
}
