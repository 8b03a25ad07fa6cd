/*
 * Loads a student's test stats through the API wrapper and hands them to the attached view, with a
 * retry path for failures. loadTestStats shows progress, runs the request on the io scheduler,
 * delivers the result on the ui scheduler and keeps the subscription in the shared composite
 * disposable. On failure the three request parameters are saved in a bundle tagged API_TEST_STATS,
 * and onRetry unpacks that bundle to call loadTestStats again with the same values.
 */
package app.inject.sorted

import android.os.Bundle
import app.api.delegate.ApiServiceWrapper
import scheduler.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable as CompositeDisposable
import javax.inject.Inject

class TestStatsPresenterImpl<V : TestStatsView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) :
        BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
        TestStatsPresenter<V>{

    companion object{
    }

    override fun loadTestStats(courseId : Int, batchTestId : String, contentId: Int) {
        view.showProgress()
        val apiCall = dataManager.getStudentTestStats(
            dataManager.getAccessToken(), courseId, batchTestId, contentId, null)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
        compositeDisposable.add(apiCall
            .subscribe({
                // The response can arrive after the view has gone, so both callbacks stop here and
                // touch no view in that case.
                if (!isViewAttached) return@subscribe
                view.hideProgress()
                view.showStudentTestStats(it.studentTestStats!!)
            }, {
                if (!isViewAttached) return@subscribe
                view.hideProgress()
                // The request parameters are packed under the same keys that onRetry reads, so
                // a retry can rebuild the call.
                val bundle = Bundle()
                bundle.putInt("PARAM_COURSE_ID", courseId)
                bundle.putInt("PARAM_CONTENT_ID", contentId)
                bundle.putString("PARAM_BATCH_TEST_ID", batchTestId)
                // A throwable that is not a RetrofitException reaches handleError as null; the tag
                // passed here is what onRetry matches on.
                handleError(it as? RetrofitException, bundle, "API_TEST_STATS")
            })
        )
    }

    /**
     * Any tag other than API_TEST_STATS is ignored.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when(tag){
            "API_TEST_STATS" -> {
                loadTestStats(
                    bundle!!.getInt("PARAM_COURSE_ID"),
                    bundle.getString("PARAM_BATCH_TEST_ID")!!,
                    bundle.getInt("PARAM_CONTENT_ID")
                )
            }
        }
    }

}
