/*
 * Shows one store tab, with its layout built in code: a vertical LinearLayout that holds an
 * optional search box, then a FrameLayout with a generated id as its last child. setupViews asks
 * the server for the tab's filters and sort data. The result, or an empty set on failure, goes
 * into a TabModel, and showCourses adds a CourseListFragment into that frame. Search text goes to
 * the list once it exists. The pending request is held in filtersDisposable and dropped in
 * onDestroyView, so no result arrives after the view is gone.
 */
package app.wellenia.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import app.base2.PermissionFragment
import app.courses.browse.CourseListFragment
import co.thanos.kftpn.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.videostore.storetabs.TabModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * One tab of the store: the courses of the tab's category (CourseListFragment), with the filters and
 * sort orders the server offers for the tab (v2/course/filters); the store's tab carries no categories.
 */
class StoreTabFragment : PermissionFragment() {

    /**
     * The filters request in flight; it is replaced by each setupViews call and disposed with the
     * view.
     */
    private var filtersDisposable: Disposable? = null

    /** The tab's search box (when the tab shows search) over the course list's frame. */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            // Search is added only when the argument is exactly 1; a missing argument reads as 0,
            // so the box is left out.
            if (requireArguments().getInt(PARAM_SHOW_SEARCH) == 1) addView(EditText(context).apply {
                id = R.id.et_store_search
                hint = getString(R.string.search_courses)
                // Until the course list has been added, the cast yields null and the typed query
                // is not forwarded.
                doAfterTextChanged { query -> (childFragmentManager.fragments.firstOrNull() as? CourseListFragment)?.onSearchQueryChanged(query.toString()) }
            })
            // This frame must stay the last child, because showCourses finds its container as
            // getChildAt(childCount - 1); the generated id gives the fragment transaction a
            // container id that differs from et_store_search.
            addView(FrameLayout(context).apply { id = View.generateViewId() }, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        }

    override fun setupViews(view: View) {
        // When a child fragment already exists (for example, restored after recreation), nothing
        // is requested again, so the tab never holds two course lists.
        if (childFragmentManager.fragments.isNotEmpty()) return
        val tab = TabModel().apply {
            // The category id arrives as a string; a missing or non-numeric value gives a null
            // category, which is still sent with the request.
            tabCategory = requireArguments().getString(PARAM_TAB_CATEGORY_ID)?.toIntOrNull()
            filters = ArrayList()
            categories = ArrayList()
            sortData = ArrayList()
        }
        val dataManager = ValmeraApplication.getInstance().getDataManager()
        // Any earlier request is disposed before the new one is stored, so only one result can
        // reach showCourses.
        filtersDisposable?.dispose()
        // The request runs on the io scheduler and delivers on the main thread; a failure still
        // shows the courses, using the empty filter lists set above.
        filtersDisposable = dataManager.getCourseFilters(dataManager.getAccessToken(), requireArguments().getString(PARAM_SOURCE).orEmpty(), tab.tabCategory)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A missing data block or list falls back to an empty list, so CourseListFragment
                // never gets null filters or sort data.
                tab.filters = it.data?.list ?: ArrayList()
                tab.sortData = it.data?.sortData ?: ArrayList()
                showCourses(view, tab)
            }, { showCourses(view, tab) })
    }

    override fun onDestroyView() {
        filtersDisposable?.dispose()
        filtersDisposable = null
        super.onDestroyView()
    }

    private fun showCourses(view: View, tab: TabModel) {
        // isAdded stops a late result from adding a fragment after detach, and the empty check
        // stops a second list from being added.
        if (isAdded && childFragmentManager.fragments.isEmpty())
            // The cast holds because onCreateView always returns a LinearLayout.
            childFragmentManager.beginTransaction().add((view as ViewGroup).getChildAt(view.childCount - 1).id, CourseListFragment.newInstance(tab)).commit()
    }

    companion object {
        private const val PARAM_TAB_CATEGORY_ID = "PARAM_TAB_CATEGORY_ID"
        private const val PARAM_SOURCE = "PARAM_SOURCE"
        private const val PARAM_SHOW_SEARCH = "PARAM_SHOW_SEARCH"

        /**
         * The values go into the arguments Bundle, which is kept across recreation and is where
         * setupViews and onCreateView read them.
         */
        fun newInstance(query: String?, paramTwo: String?, showSearch: Int, tabCategoryId: String?, toRefresh: Boolean, source: String): StoreTabFragment =
            StoreTabFragment().apply {
                arguments = Bundle().apply {
                    putString(PARAM_TAB_CATEGORY_ID, tabCategoryId)
                    putString(PARAM_SOURCE, source)
                    putInt(PARAM_SHOW_SEARCH, showSearch)
                }
            }
    }
}
