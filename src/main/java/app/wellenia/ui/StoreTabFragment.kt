package app.wellenia.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.base2.PermissionFragment
import app.courses.browse.CourseListFragment
import co.valmera.app.data.model.videostore.storetabs.TabModel

/**
 * One tab of the store: the courses of the tab's category (CourseListFragment). The store's tab
 * carries no filters, categories or sort orders, so the list offers search and paging only.
 */
class StoreTabFragment : PermissionFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = View.generateViewId() }

    override fun setupViews(view: View) {
        if (childFragmentManager.fragments.isNotEmpty()) return
        val tab = TabModel().apply {
            tabCategory = requireArguments().getString(PARAM_TAB_CATEGORY_ID)?.toIntOrNull()
            filters = ArrayList()
            categories = ArrayList()
            sortData = ArrayList()
        }
        childFragmentManager.beginTransaction().add(view.id, CourseListFragment.newInstance(tab)).commit()
    }

    companion object {
        private const val PARAM_TAB_CATEGORY_ID = "PARAM_TAB_CATEGORY_ID"

        fun newInstance(query: String?, paramTwo: String?, showSearch: Int, tabCategoryId: String?, toRefresh: Boolean, source: String): StoreTabFragment =
            StoreTabFragment().apply {
                arguments = Bundle().apply {
                    putString(PARAM_TAB_CATEGORY_ID, tabCategoryId)
                }
            }
    }
}
