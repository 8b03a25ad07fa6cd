/*
 * A presenter that posts a query to fetchStoreTabs and hands the returned tabs to the attached
 * StoreView. It delegates base view behaviour, schedulers and disposables to the injected
 * BaseView2. Detaching nulls the view and clears pending calls, and a failed fetch can be retried
 * through onRetry with the saved query.
 */
package app.store

import android.os.Bundle
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.BaseView2
import com.google.gson.JsonObject
import javax.inject.Inject

/** Presenter of the store screen: fetches the store's tabs for a query and hands them to the screen. */
class StorePresenterImpl<V : StoreView> @Inject constructor(
    private val dataManager: ApiServiceWrapper,
    private val base: BaseView2
) : StorePresenter<V>, BaseView by base {

    /**
     * Null while detached, so results that arrive late are silently dropped.
     */
    private var view: V? = null

    init {
        base.attachView(this)
    }

    override fun attachView(screenView: V) {
        view = screenView
    }

    override fun detachView() {
        view = null
        // clear() cancels in-flight calls but leaves the group usable for later ones.
        base.compositeDisposable().clear()
    }

    override fun getDataManager(): ApiServiceWrapper = dataManager

    /** Offline downloads are a student's. */
    override fun isOfflineDownloadEnabled(): Boolean = isStudent()

    override fun showTabByQuery(query: String?) {
        // Builds {"query": query, "variables": {"token": accessToken}}.
        val body = JsonObject()
        body.addProperty("query", query)
        val variables = JsonObject()
        variables.addProperty("token", dataManager.getAccessToken())
        body.add("variables", variables)
        view?.showProgress()
        base.compositeDisposable().add(dataManager.fetchStoreTabs(body)
            .subscribeOn(base.schedulers().io())
            .observeOn(base.schedulers().ui())
            .subscribe({
                view?.hideProgress()
                view?.setupStoreTabs(it.data)
            }, {
                view?.hideProgress()
                // The query is kept under TAB_QUERY so onRetry can repeat it.
                handleError(it as? RetrofitException, Bundle().apply { putString("TAB_QUERY", query) }, "STORE_TABS")
            }))
    }

    override fun onRetry(bundle: Bundle?, tag: String?) {
        if (tag == "STORE_TABS") showTabByQuery(bundle?.getString("TAB_QUERY"))
    }
}
