package app.wellenia.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.base2.PermissionFragment

/**
 * One tab of the store: the server's content for the tab's query. No file of this app draws a
 * tab's cards, so the page shows what it was opened with (its category and query).
 */
class StoreTabFragment : PermissionFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply { setPadding(32, 32, 32, 32) }

    override fun setupViews(view: View) {
        val args = requireArguments()
        (view as TextView).text = listOfNotNull(args.getString(PARAM_TAB_CATEGORY_ID), args.getString(PARAM_QUERY)).joinToString("\n")
    }

    companion object {
        private const val PARAM_QUERY = "PARAM_QUERY"
        private const val PARAM_TAB_CATEGORY_ID = "PARAM_TAB_CATEGORY_ID"

        fun newInstance(query: String?, paramTwo: String?, showSearch: Int, tabCategoryId: String?, toRefresh: Boolean, source: String): StoreTabFragment =
            StoreTabFragment().apply {
                arguments = Bundle().apply {
                    putString(PARAM_QUERY, query)
                    putString(PARAM_TAB_CATEGORY_ID, tabCategoryId)
                }
            }
    }
}
