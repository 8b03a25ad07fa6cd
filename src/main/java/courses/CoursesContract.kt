package courses

import app.base2.BaseView
import app.courses.browse.CoursesView

/** What a screen asks of its CoursesPresenter; ActivityModule binds CoursesPresenter to it. */
interface CoursesContract<V : CoursesView> : BaseView<V> {
    /** refresh starts again from the first page; otherwise the next page is appended. */
    fun loadCourses(refresh: Boolean, tabCategory: Int?, search: String? = null, sortId: Int? = null,
                    filterIds: Set<Int>? = null, categoryIds: Set<Int>? = null)
    fun isLoading(): Boolean
    fun setLoading(loading: Boolean)
    fun hasMore(): Boolean
    fun isPurchasedTab(): Boolean
}
