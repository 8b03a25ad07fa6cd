/*
 * Shows the store as tabs over a ViewPager, one StoreTabFragment per tab model, or a full-screen
 * error panel. onCreateView inflates the binding, and initViews injects and attaches the
 * presenter. setupViews then calls onRefresh2. That either builds tabs from tabs cached in the
 * data manager, or asks the presenter to load them by the TAB_QUERY argument. The presenter then
 * drives setupStoreTabs or openPaymentWebView. selectedTabId lives in the companion, so all
 * instances share it. The presenter is detached in onDestroyView.
 */
package app.store

import adapters.StoreTabAdapter
import analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.base2.PermissionFragment
import app.wellenia.ui.StoreTabFragment
import app.util.AppConstants
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import co.valmera.app.ui.common.offline.download.OfflineDownloadActivity
import co.thanos.kftpn.R
import databinding.StoreFragmentBinding
import app.util.ViewUtils
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject

class StoreFragment : PermissionFragment(), StoreView {
    private lateinit var binding: StoreFragmentBinding
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    @Inject
    lateinit var presenter: StorePresenter<StoreView>

    companion object {
        // Shared by every StoreFragment instance and overwritten from PARAM_TAB_ID on each
        // setupStoreTabs call.
        var selectedTabId : String? = null

        // The TAB_QUERY, PARAM_TAB_ID and TO_REFRESH keys are read back in onRefresh2,
        // setupStoreTabs and setupViews.
        fun newInstance(query: String?, tabId: String?, toRefresh: Boolean): StoreFragment {
            val fragment = StoreFragment()
            val bundle = Bundle()
            bundle.putString("TAB_QUERY", query)
            bundle.putString("PARAM_TAB_ID", tabId)
            bundle.putBoolean("TO_REFRESH", toRefresh)
            fragment.arguments = bundle
            return fragment
        }

        // Leaves PARAM_TAB_ID unset, so setupStoreTabs stores a null selectedTabId.
        fun newInstanceForQuery(query: String?, toRefresh: Boolean) : StoreFragment {
            val fragment = StoreFragment()
            val bundle = Bundle()
            bundle.putString("TAB_QUERY", query)
            bundle.putBoolean("TO_REFRESH", toRefresh)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Hides the error content before handing the original caller bundle and message back to the
     * presenter to repeat the request.
     */
    private fun onRetryClicked(source: Bundle?, message: String?, view: View) {
        binding.errorLayout.errorContent.visibility = View.GONE
        presenter.onRetry(source, message)
    }

    private fun onDownloadsClicked(view: View) {
        startActivity(Intent(requireContext(), OfflineDownloadActivity::class.java))
    }

    /**
     * Must run before anything touches presenter, since the lateinit field is only filled by this
     * injection.
     */
    fun initViews(view: View?) {
        buildComponent()?.inject(this)
        presenter.attachView(this)

        setParentView2(view as ViewGroup)
    }

    /**
     * Picks the error title, text and image by case. If data is not loaded, it shows the
     * connection problem panel whatever the code. If data is loaded, an update-mode code gives the
     * update panel, and an interruption code gives the interruption panel. Any other code keeps
     * the generic texts with the no-connection image.
     */
    override fun openPaymentWebView(caller: Bundle, message: String, connectionCode: String) {
        var title = getString(R.string.something_went_wrong_exclamation)
        var description = getString(R.string.sorry_this_page_cannot_be_loaded_properly)
        val errorImage = if (!isDataLoaded()) {
            title = getString(R.string.connection_problem)
            description = getString(R.string.looks_like_your_internet_connection_is_down)
            R.drawable.ic_connection_error
        } else {
            if (connectionCode == AppConstants.MaintenanceMode.UPDATE_MODE.value) {
                title = getString(R.string.update_mode_on)
                description =
                    getString(R.string.we_are_currently_working_to_make_your_app_bigger_and_better)
                R.drawable.ic_update_mode
            } else {
                if (connectionCode == AppConstants.MaintenanceMode.INTERRUPTION.value) {
                    title = getString(R.string.pardon_the_interruption)
                    description =
                        getString(R.string.your_app_is_under_repair_rest_assured_our_team_is_working)
                    R.drawable.ic_pardon_interruption
                } else {
                    R.drawable.ic_no_connection
                }
            }
        }

        // The downloads button is shown only when the presenter reports offline downloads as
        // enabled.
        binding.errorLayout.downloadsButton.visibility = ViewUtils.toVisibility(presenter.isOfflineDownloadEnabled())
        binding.errorLayout.root.visibility = View.VISIBLE
        binding.errorLayout.errorImage.setImageResource(errorImage)
        binding.errorLayout.errorTitle.text = title
        binding.errorLayout.errorMessage.text = description

        // Listeners are replaced on each call, so retry always sends the latest caller and
        // message.
        binding.errorLayout.retryButton.setOnClickListener {
            onRetryClicked(caller, message, it)
        }

        binding.errorLayout.downloadsButton.setOnClickListener {
            onDownloadsClicked(it)
        }
    }

    /**
     * With cached tabs, it builds them at once. Otherwise it asks the presenter to load by query.
     * With neither cached tabs nor a query, nothing happens. Setting the pending flag makes the
     * check in setupViews skip later refreshes.
     */
    override fun onRefresh2() {

        if (presenter.getDataManager()?.getDynamicStoreTabs() != null) {
            setPermissionPending(true)
            setupStoreTabs(presenter.getDataManager()?.getDynamicStoreTabs())
        } else {
            val tabQuery = arguments?.getString("TAB_QUERY")
            if (tabQuery != null) {
                presenter.showTabByQuery(tabQuery)
                setPermissionPending(true)
            }
        }
    }

    override fun setupViews(view: View) {
        // Refreshes only when the fragment is loaded or visible and no refresh has yet set the
        // pending flag.
        if ((loaded || isVisible) && !isPermissionPending) {
            onRefresh2()
        }
        // TO_REFRESH forces a refresh even when the check above already ran one, so onRefresh2 can
        // run twice here.
        if (arguments?.getBoolean("TO_REFRESH", false) == true)
            onRefresh2()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = StoreFragmentBinding.inflate(inflater, container, false)
        val view = binding.root
        initViews(view)
        return binding.root
    }

    override fun onDestroyView() {
        // Detaching first stops the presenter from calling into this view once its views are gone.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        val props = HashMap<String, Any?>()
        props["screen_name"] = "store"
        // Sent on every detach, not only after a back press.
        AnalyticsTracker.trackEvent("store_screen_backpress", props, requireContext())
    }

    override fun setupStoreTabs(dynamicStoreTabList: java.util.ArrayList<DynamicStoreTabsModel>?) {
        if (dynamicStoreTabList != null) {
            // Drop the tab fragments left from an earlier setup before building a new adapter
            for (fragments in childFragmentManager.fragments) {
                childFragmentManager.beginTransaction().remove(fragments).commit()
            }
            val tabAdapter = StoreTabAdapter(childFragmentManager)
            selectedTabId = arguments?.getString("PARAM_TAB_ID")
            // The tab strip shows only with more than one tab. For example, a list of size 1 hides
            // it.
            binding.tabLayout.visibility = if(dynamicStoreTabList.size > 1) View.VISIBLE else View.GONE

            for (tabModel in dynamicStoreTabList) {
                // Looks up a fragment under the tag the adapter derives from the lower-cased tab
                // name. A StoreTabFragment found there is reused; otherwise a new one is built
                // from the tab's query, search flag (1 or 0) and category id.
                val existingFragment =
                    StoreTabAdapter.getFragment(
                        childFragmentManager,
                        binding.viewPager.id,
                        tabAdapter.getFragmentTag(tabModel.name?.lowercase(Locale.getDefault()))
                    )
                val tabFragment = existingFragment as? StoreTabFragment
                    ?: StoreTabFragment.newInstance(
                        tabModel.query,
                        null,
                        if (tabModel.showSearch) 1 else 0,
                        tabModel.tabCategoryId,
                        false,
                        "SCREEN_STORE"
                    )

                tabAdapter.addFragment(tabFragment, tabModel.name)
            }

            binding.viewPager.adapter = tabAdapter
            // The limit equals the tab count, so every page is kept alive. For example, 4 tabs
            // give a limit of 4.
            binding.viewPager.offscreenPageLimit = dynamicStoreTabList.size
            binding.tabLayout.setupWithViewPager(binding.viewPager)
            val pageListener = object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                // Refreshes the newly selected tab unless its permission is pending. It also logs
                // an analytics event when the page title is exactly "Content Market".
                override fun onPageSelected(position: Int) {
                    val permissionFragment = tabAdapter.getItem(position) as? PermissionFragment
                    permissionFragment?.let {
                        if (!it.isPermissionPending)
                            permissionFragment.onRefresh2()
                    }

                    if (tabAdapter.getPageTitle(position) == "Content Market") {
                        val props = HashMap<String, Any?>()
                        props["screen_name"] = "store"
                        AnalyticsTracker.trackEvent("content_market_click", props, requireContext())
                    }
                }
            }
            // Removes the listener from any earlier setup, so repeated setups do not stack
            // listeners tied to old adapters.
            pageChangeListener?.let { binding.viewPager.removeOnPageChangeListener(it) }
            pageChangeListener = pageListener
            binding.viewPager.addOnPageChangeListener(pageListener)

            // The first page is refreshed here directly, with the same pending check the listener
            // applies.
            if (tabAdapter.count > 0) {
                val permissionFragment = tabAdapter.getItem(0) as? PermissionFragment
                permissionFragment?.let {
                    if (!it.isPermissionPending)
                        permissionFragment.onRefresh2()
                }
            }

            // Selects the tab whose category id matches selectedTabId, with case kept. For
            // example, ids "a", "b", "c" with "b" selected set currentItem to 1. If several match,
            // the last one wins; if none match, the first page stays.
            var index = 0
            for (tabModel in dynamicStoreTabList) {
                val identifier = index++
                if (tabModel.tabCategoryId.equals(selectedTabId, false)) {
                    binding.viewPager.currentItem = identifier
                }
            }
        }
    }
}
