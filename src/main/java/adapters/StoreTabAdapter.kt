package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The pages of a tabbed screen (the store's tabs): fragments with their titles. A page's fragment
 * is tagged by its title, so a screen set up again finds the fragment the manager still holds. Pages
 * are told when they become the one shown (setUserVisibleHint), which the pages act on.
 */
class StoreTabAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {

    private val fragments = ArrayList<Fragment>()
    private val titles = ArrayList<String?>()

    fun addFragment(fragment: Fragment, title: String?) {
        fragments.add(fragment)
        titles.add(title)
    }

    /** The item id a page gets from its [name]; the pager tags the page's fragment with it. */
    fun getFragmentTag(name: String?): String = (name ?: "").hashCode().toString()

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getItemId(position: Int): Long =
        getFragmentTag(titles[position]?.lowercase(java.util.Locale.getDefault())).toLong()

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence? = titles[position]

    companion object {
        /** The fragment the pager [viewId] put under item id [tag], if the manager still holds it. */
        fun getFragment(fragmentManager: FragmentManager, viewId: Int, tag: String): Fragment? =
            fragmentManager.findFragmentByTag("android:switcher:$viewId:$tag")
    }
}
