package app.ui.dashboard

import android.app.AlertDialog
import android.os.Bundle
import android.view.Menu
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.recyclerview.widget.LinearLayoutManager
import app.api.delegate.ApiServiceWrapper
import app.base2.Status
import app.inject.setup.AppPresenterFactory
import app.inject.setup.CustomerFeedbackViewModel
import app.inject.setup.OptionsAdapter
import app.util.AppLogger
import app.util.DeeplinkNavigator
import app.util.ShareUtils
import app.util.ViewUtils
import app.wellenia.ui.DeeplinkActionsView
import app.wellenia.ui.WelleNiaAdapter
import co.thanos.kftpn.databinding.ActivityHomeBinding
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.ToolbarItem
import co.valmera.app.data.model.common.InAppRoadblockResponseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.feedback.CustomerFeedbackResponseModel
import co.valmera.app.data.model.feedback.Option
import co.valmera.app.data.model.login_signup_otp.TermsAndConditionsMeta
import co.thanos.kftpn.R
import co.valmera.app.data.model.tabs.BottomTabsResponse
import co.valmera.app.data.model.tabs.CallHelpModel
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.revampModels.YourScheduleCardsDataModel
import com.google.gson.JsonObject
import co.valmera.app.ui.base.BaseView2
import co.valmera.app.ui.common.appSharability.data.ElmeRaData
import com.google.android.material.snackbar.Snackbar
import config.ConfigStore
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

/**
 * The home screen: runs HomeScreensViewModel (user and organisation details, the server's bottom
 * tabs, the home cards, the update check, the toolbar items, the share prompt, the terms to accept,
 * the roadblocks and the customer feedback question) and shows the organisation, the signed-in
 * user and the tabs; a tab or a toolbar item opens its screen through the deeplink router. The
 * feedback question is answered through CustomerFeedbackViewModel. The home cards: the server's list of
 * cards, then each card's data by its cacheKey, drawn by the feed (WelleNiaAdapter); this screen is
 * the cards' host, opening their deeplinks through the router.
 */
class HomeActivity : AppCompatActivity(), DeeplinkActionsView {

    lateinit var viewModel: HomeScreensViewModel

    private lateinit var binding: ActivityHomeBinding

    private var tabs: List<BottomTabsResponse.BottomTab> = emptyList()

    private val cards = ArrayList<WelleNiaModel>()

    private var callHelp: CallHelpModel? = null

    private var toolbarItems: List<ToolbarItem> = emptyList()

    private lateinit var feedbackViewModel: CustomerFeedbackViewModel

    /** The view models report to this screen (their BaseView2), so they live and are cleared with it, not past a rotation. */
    private val screenViewModels = ViewModelStore()

    private lateinit var cardsAdapter: WelleNiaAdapter

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val app = application as ValmeraApplication
        viewModel = ViewModelProvider(screenViewModels, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = HomeScreensViewModel(
                app.dataManager, CompositeDisposable(), app.schedulerProvider,
                BaseView2(this@HomeActivity, app.dataManager, app.schedulerProvider, CompositeDisposable()), app
            ) as T
        })[HomeScreensViewModel::class.java]

        feedbackViewModel = ViewModelProvider(screenViewModels, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = AppPresenterFactory.newInstance(
                app.dataManager, CompositeDisposable(), app.schedulerProvider,
                BaseView2(this@HomeActivity, app.dataManager, app.schedulerProvider, CompositeDisposable()), app
            ) as T
        })[CustomerFeedbackViewModel::class.java]

        viewModel.orgDetailsData.observe(this) {
            if (it.status == Status.SUCCESS) title = it.data?.orgDetailsData?.organizationDetails?.name
            if (it.status == Status.SUCCESS) it.data?.orgDetailsData?.organizationDetails?.let(viewModel::filterElmeRa)
        }
        viewModel.getToolbarItems().observe(this) { event ->
            event.getContentIfNotHandled()?.let { toolbarItems = it; invalidateOptionsMenu() }
        }
        viewModel.getElmeRa().observe(this) { event -> event.getContentIfNotHandled()?.let { showSharePrompt(it) } }
        viewModel.getFeedback().observe(this) {
            if (it.status == Status.SUCCESS) showFeedback(it.data?.customerFeedbackModel)
        }
        viewModel.getTerms().observe(this) {
            if (it.status == Status.SUCCESS && it.data?.isAccepted == 0) showTerms(it.data!!)
        }
        viewModel.roadblock.observe(this) {
            if (it.status == Status.SUCCESS) it.data?.roadblocks?.firstOrNull()?.let(::showRoadblock)
        }
        feedbackViewModel.responseLiveData.observe(this) {
            if (it.status == Status.SUCCESS) binding.feedbackLayout.visibility = View.GONE
        }
        viewModel.getUserDetails().observe(this) {
            if (it.status == Status.SUCCESS) supportActionBar?.subtitle = it.data?.user?.name
        }
        viewModel.getTab().observe(this) {
            if (it.status == Status.SUCCESS) showTabs(it.data?.data?.tabs.orEmpty())
            if (it.status == Status.SUCCESS) callHelp = it.data?.data?.callHelp
            invalidateOptionsMenu()
        }
        cardsAdapter = WelleNiaAdapter(this, cards, "SCREEN_HOME", this)
        binding.rvCards.layoutManager = LinearLayoutManager(this)
        binding.rvCards.adapter = cardsAdapter
        viewModel.getWelleNiaValue().observe(this) {
            if (it.status == Status.SUCCESS) showCards(it.data?.data?.cards.orEmpty())
        }
        viewModel.forceUpdate.observe(this) { event ->
            val update = event.getContentIfNotHandled() ?: return@observe
            if (ViewUtils.isTrue(update.isForceUpdate)) AlertDialog.Builder(this)
                .setMessage(update.message)
                .setCancelable(false)
                .show()
        }

        viewModel.fetchUserDetails()
        viewModel.fetchOrgDetails()
        viewModel.fetchBottomTabs()
        viewModel.fetchWelleNia()
        viewModel.fetchFeedback()
        viewModel.fetchTermsAndConditions()
        viewModel.fetchRoadblocks()
        viewModel.checkForceUpdate(ConfigStore.getOrgCode(), packageManager.getPackageInfo(packageName, 0).versionName)
    }

    /** The help sheet the server's tabs carry: a "Help" menu item opens it; its actions go where deeplinks go. */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        callHelp?.let { help ->
            menu.add(getString(R.string.help)).setOnMenuItemClickListener {
                CallHelpBottomSheet.newInstance(help).apply {
                    setListener(object : CallHelpBottomSheet.OnDeeplinkListener {
                        override fun onDeeplinkClicked(deeplink: DeeplinkModel) = openDeeplink(deeplink)
                    })
                }.show(supportFragmentManager, "callHelp")
                true
            }
        }
        toolbarItems.forEach { item ->
            menu.add(item.name).setOnMenuItemClickListener { item.deeplink?.let(::openDeeplink); true }
        }
        return true
    }

    /** The organisation's share prompt: its title, and a Share action that hands its text and link to the system's share sheet. */
    private fun showSharePrompt(data: ElmeRaData) {
        val text = listOfNotNull(data.getTemplateData().getTitle(), data.getShareUrl()).joinToString("\n")
        Snackbar.make(binding.root, data.getTemplateData().getTitle() ?: getString(R.string.share), Snackbar.LENGTH_LONG)
            .setAction(R.string.share) { ShareUtils.shareBitmap(null, this, text) }
            .show()
    }

    /** Terms the user has not accepted yet: their text, and Accept, which tells the server and takes them away. */
    private fun showTerms(terms: TermsAndConditionsMeta) {
        binding.tvTerms.text = terms.text
        binding.btnAcceptTerms.setOnClickListener {
            viewModel.acceptTermsAndConditions()
            viewModel.setTermsAccepted(true)
            binding.termsLayout.visibility = View.GONE
        }
        binding.termsLayout.visibility = View.VISIBLE
    }

    /** A roadblock the user has to clear: its title and message, and its action, which opens the screen that clears it. */
    private fun showRoadblock(roadblock: InAppRoadblockResponseModel.Roadblock) {
        binding.tvRoadblockTitle.text = roadblock.title
        binding.tvRoadblockMessage.text = roadblock.message
        binding.btnRoadblock.text = roadblock.ctaText
        binding.btnRoadblock.setOnClickListener {
            binding.roadblockLayout.visibility = View.GONE
            roadblock.deeplink?.let(::openDeeplink)
        }
        binding.roadblockLayout.visibility = View.VISIBLE
    }

    /** The customer feedback question with its options; the option picked is sent as the answer to the question. */
    private fun showFeedback(feedback: CustomerFeedbackResponseModel.CustomerFeedbackModel?) {
        val questionId = feedback?.questionId ?: return
        var picked = HashSet<Option>()
        feedbackViewModel.rootQuestionId = questionId
        binding.tvFeedbackQuestion.text = feedback.question
        binding.rvFeedbackOptions.layoutManager = LinearLayoutManager(this)
        // not single choice: the adapter keeps one option picked at a time
        binding.rvFeedbackOptions.adapter = OptionsAdapter(feedback.options ?: ArrayList(), false) { selected, _ -> picked = HashSet(selected) }
        binding.btnFeedbackSubmit.setOnClickListener {
            if (picked.isEmpty()) return@setOnClickListener
            feedbackViewModel.buildAnswerJson(questionId, picked)
            feedbackViewModel.submitFeedback()
        }
        binding.feedbackLayout.visibility = View.VISIBLE
    }

    /** One bottom tab per server tab, in its order; choosing one opens its deeplink. */
    private fun showTabs(tabs: List<BottomTabsResponse.BottomTab>) {
        this.tabs = tabs
        val menu = binding.bottomNavigation.menu
        menu.clear()
        tabs.forEachIndexed { index, tab -> menu.add(0, index + 1, index, tab.name) }
        binding.bottomNavigation.setOnNavigationItemSelectedListener { item ->
            tabs.getOrNull(item.itemId - 1)?.deeplink?.let { DeeplinkNavigator.openDeeplink(this, it) }
            false
        }
    }

    /** The server's cards in its order; each is drawn once its data has come. */
    private fun showCards(list: List<CardResponseModel>) {
        disposables.clear()
        cards.clear()
        list.forEach { cards.add(WelleNiaModel().apply { cacheKey = it.cacheKey; type = it.type }) }
        cardsAdapter.notifyDataSetChanged()
        cards.forEach { fetchCard(it) }
    }

    /** One card's data by its cacheKey; the graph query carries the access token in its variables. */
    private fun fetchCard(card: WelleNiaModel) {
        val app = application as ValmeraApplication
        val dataManager = app.dataManager
        val key = card.cacheKey ?: return
        val body = JsonObject()
        body.add("variables", JsonObject().apply { addProperty("token", dataManager.getAccessToken()) })
        val call: Observable<WelleNiaModel.CardData> = when (card.type) {
            "COMMON_CARD" -> dataManager.getDynamicCardData(body, key).map { WelleNiaModel.CardData(it.data) }
            "IMAGE_CAROUSEL_TITLE_TAG" -> dataManager.fetchCarouselFeaturedCard(body, key).map { WelleNiaModel.CardData(it.data) }
            "SHARE_CARD" -> dataManager.fetchShareCards(body, key).map { WelleNiaModel.CardData(it.data) }
            "STATS_CARD" -> dataManager.fetchStatsCard(body, key).map { WelleNiaModel.CardData(it.data) }
            "STATS_TILES" -> dataManager.fetchStatsTiles(body, key).map { WelleNiaModel.CardData(it.data) }
            "CAROUSEL_FEATURED_NEW" -> dataManager.fetchCarouselNew(body, key).map { WelleNiaModel.CardData(it.data) }
            else -> return
        }
        disposables.add(
            call.subscribeOn(app.schedulerProvider.io()).observeOn(app.schedulerProvider.ui())
                .subscribe({ card.data = it; cardsAdapter.notifyDataSetChanged() }, { AppLogger.w(it) })
        )
    }

    override fun onDestroy() {
        disposables.clear()
        screenViewModels.clear()
        super.onDestroy()
    }

    // The cards' host (DeeplinkActionsView): deeplinks go to the router

    /** An action deeplink (paramOne the HTTP method or GRAPH, paramTwo its url or query) is run by the view model; any other opens its screen. */
    override fun openDeeplink(model: DeeplinkModel) =
        if (model.paramOne in listOf("GET", "PUT", "POST", "GRAPH", "DELETE")) viewModel.handleDeeplink(model, this)
        else DeeplinkNavigator.openDeeplink(this, model)

    override fun openDeeplinkWithParams(deeplinkModel: DeeplinkModel, dataMap: HashMap<String, Any>?) =
        DeeplinkNavigator.openDeeplink(this, deeplinkModel)

    override fun openDeeplinkConfirm(model: DeeplinkModel, isMember: Boolean) = DeeplinkNavigator.openDeeplink(this, model)

    override fun openDeeplinkPair(model1: DeeplinkModel, model2: DeeplinkModel) = DeeplinkNavigator.openDeeplink(this, model1)

    override fun refreshCards() = viewModel.fetchWelleNia()

    override fun getTracker(): ApiServiceWrapper = (application as ValmeraApplication).dataManager

    // The home feed's cards show no dialog, schedule card or timer of their own
    override fun showDialog(action: String?, dialogMessage: String?) {}

    override fun hideProgress2() {}

    override fun updateScheduleCard(position: Int, model: YourScheduleCardsDataModel) {}

    override fun setTimerState(time: Long, isInProgress: Boolean) {}
}
