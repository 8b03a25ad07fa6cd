/*
 * Pages through a store tab's course list. Each call requests limit items at the current offset,
 * with the tab, search and sort and with the filter and category ids joined by commas, then moves
 * the offset forward by the number of courses returned. The courses loaded so far decide whether
 * the tab holds only purchased ones, and the loading and hasMore flags are exposed to the screen.
 */
package app.courses.browse

import app.api.delegate.ApiServiceWrapper
import app.util.AppConstants
import co.valmera.app.data.model.videostore.course.CourseBaseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import courses.CoursesContract
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/** Loads a store tab's courses a page at a time (offset and limit), with search, sort and filters. */
class CoursesPresenter<V : CoursesView> @Inject constructor(
    dataManager: ApiServiceWrapper,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CoursesContract<V> {

    private val limit = 20
    private var offset = 0
    private var hasMore = true
    private var loading = false
    private val loaded = ArrayList<CourseBaseModel>()

    override fun loadCourses(refresh: Boolean, tabCategory: Int?, search: String?, sortId: Int?,
                             filterIds: Set<Int>?, categoryIds: Set<Int>?) {
        // A refresh starts again at offset 0. The loaded list is cleared only when the new first
        // page arrives, so a failed refresh keeps the old courses.
        if (refresh) {
            offset = 0
            hasMore = true
        }
        loading = true
        compositeDisposable.add(dataManager
            .listCourses(dataManager.getAccessToken(), tabCategory?.toString().orEmpty(), search.orEmpty(), sortId,
                filterIds.orEmpty().joinToString(","), categoryIds.orEmpty().joinToString(","), limit, offset)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                loading = false
                // A response that arrives after the view is detached is dropped before any state
                // changes, so offset and loaded stay as they were.
                if (!isViewAttached()) return@subscribe
                val page = response.data ?: return@subscribe
                val courses = page.courses ?: ArrayList()
                if (refresh) loaded.clear()
                loaded.addAll(courses)
                offset += courses.size
                // A full page means more may follow: with limit 20, a page of 20 keeps hasMore
                // true and a page of 7 ends paging.
                hasMore = courses.size >= limit
                view.showCourses(refresh, page)
            }, {
                loading = false
                if (!isViewAttached()) return@subscribe
                view.showError((it as? RetrofitException)?.errorMessage ?: it.message.orEmpty())
            }))
    }

    override fun isLoading(): Boolean = loading

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun hasMore(): Boolean = hasMore

    /** The tab lists only purchased courses. */
    override fun isPurchasedTab(): Boolean =
        loaded.isNotEmpty() && loaded.all { it.isPurchased == AppConstants.BooleanFlag.YES.value }
}
