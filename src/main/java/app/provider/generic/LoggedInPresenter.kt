/*
 * An injectable presenter that passes the API wrapper, the schedulers and the disposable container
 * to the base presenter, and adds only a login check.
 */
package app.provider.generic

import app.api.delegate.ApiServiceWrapper
import app.util.AppConstants
import scheduler.SchedulerProvider
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class LoggedInPresenter<T> @Inject constructor(
    dataManager: ApiServiceWrapper, schedulerProvider: SchedulerProvider,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<T>(dataManager, schedulerProvider, compositeDisposable), AuthContract<T> {

    override fun isLoggedIn(): Boolean {
        // True only when the stored mode equals the MODE_LOGGED_IN type code, so any other stored
        // value counts as logged out.
        return dataManager.getUserLoggedInMode() == AppConstants.LoggedInMode.MODE_LOGGED_IN.type
    }

}
