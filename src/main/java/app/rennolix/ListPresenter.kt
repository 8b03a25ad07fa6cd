/*
 * A presenter that fetches a student's dashboard, then the tests of a chosen batch. The calls run
 * on the io scheduler and their results are delivered on the ui scheduler to the attached view.
 * Each call is added to the shared compositeDisposable. A failure goes to handleError with a tag
 * and a bundle, which onRetry uses to issue the same call again. loadedAt, set on a successful
 * dashboard load, drives isDataStale.
 */
package app.rennolix

import android.os.Bundle
import app.api.delegate.ApiServiceWrapper
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Loads a student's test performance: the dashboard (total tests and batches), then the tests of
 * one batch. A failed call is offered for retry under its tag.
 */
class ListPresenter<V : RennoLixView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), RennoLixPresenter<V> {

    private var loadedAt = 0L

    override val isOnline: Boolean get() = isNetworkAvailable()

    /**
     * True when the last successful dashboard load is over 60,000 ms old. It is also true before
     * the first load, because loadedAt starts at 0.
     */
    override val isDataStale: Boolean get() = System.currentTimeMillis() - loadedAt > 60_000

    override fun loadTests() {
        view.showProgress()
        compositeDisposable.add(
            dataManager.getStudentDashboard(dataManager.getAccessToken(), dataManager.getCurrentParentViewingStudentId())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // A result that arrives after the view detached is dropped, and loadedAt stays
                    // unchanged.
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    loadedAt = System.currentTimeMillis()
                    view.showDashboard(it.dashboard)
                }, {
                    // Throwables other than RetrofitException reach handleError as null.
                    handleError(it as? RetrofitException, null, "API_STUDENT_DASHBOARD")
                })
        )
    }

    /** A missing batch code shows no tests. */
    override fun loadForBatch(batchCode: String?) {
        // No progress is shown and no call is made.
        if (batchCode == null) {
            view.showTests(null)
            return
        }
        view.showProgress()
        compositeDisposable.add(
            dataManager.getStudentBatchDashboard(dataManager.getAccessToken(), batchCode, dataManager.getCurrentParentViewingStudentId())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    view.showTests(it.tests)
                }, {
                    // The batch code travels in the bundle so onRetry can reload the same batch.
                    val bundle = Bundle()
                    bundle.putString("PARAM_BATCH_CODE", batchCode)
                    handleError(it as? RetrofitException, bundle, "API_BATCH_TESTS")
                })
        )
    }

    /** A name as shown: trimmed, first letter capital; empty for none. */
    override fun formatName(name: String?): String =
        name?.trim()?.replaceFirstChar { it.uppercaseChar() } ?: ""

    /**
     * Tags other than the two set in the error handlers are ignored.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when (tag) {
            "API_STUDENT_DASHBOARD" -> loadTests()
            "API_BATCH_TESTS" -> loadForBatch(bundle?.getString("PARAM_BATCH_CODE"))
        }
    }
}
