/*
 * Shows a paged list of folders and videos, either free resources or those of one batch, and lets
 * tutors add, rename, delete, hide and share them. Arguments from newInstance are copied into
 * BatchResourcesViewModel in setupViews, which then builds the sort menu, search box, header and
 * list before observing the view model's LiveData results. Every full load goes through
 * reloadData, which clears the adapter, resets paging and calls onRefresh to choose the fetch for
 * free, tutor, parent or student views. Scrolling to the end calls onRefresh alone to add the next
 * page. Screens started for a result (request codes 4400, 1234 and 123) report back through
 * onActivityResult, which reloads the list.
 */
package app.inject.startup

import dialogs.ActionDialog
import dialogs.BatchCodeDialog
import dialogs.ConfirmDialog
import listeners.BatchCodeDialogListener
import databinding.BottomSheetAddResourceBinding
import databinding.FragmentResourcesBinding
import app.base2.ApiError
import app.base2.PermissionFragment
import app.base2.Status
import app.util.AppConstants
import app.util.AppLogger
import app.util.DeeplinkNavigator
import app.util.CommonUtils
import organization.OrganizationView
import permissions.Permission
import share.ShareDialog
import analytics.AnalyticsTracker
import app.util.ViewUtils
import co.thanos.kftpn.R
import com.google.android.material.bottomsheet.BottomSheetDialog

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.data.model.resources.ResourceItem
import co.valmera.app.data.model.resources.ResourceRenameModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.base.Resource
import co.valmera.app.ui.common.appSharability.data.ElmeRaData
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import co.valmera.app.ui.tutor.batchdetails.resources.addresource.AddResourceActivity
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.valmera.app.ui.tutor.batchdetails.resources.meltarel.YTPlayerActivity

/**
 * Asks the attached activity about the user's role through ResourcesListener and receives item
 * actions from FolderResourceAdapter through FolderCallback. Permission and organization callbacks
 * are answered from the view model.
 */
class ResourcesFragment : PermissionFragment(), FolderResourceAdapter.FolderCallback, OrganizationView {

    /**
     * Set in onCreateView and read by nearly every other method, so nothing here may run before
     * the view is created; onRefresh guards with isInitialized.
     */
    private lateinit var viewModel: BatchResourcesViewModel

    /**
     * Inflated in onCreateView and used by every view-setup step and result handler.
     */
    private lateinit var binding: FragmentResourcesBinding

    /**
     * Built on first show, from onAddClicked or showAddDialog. Building it sets
     * viewModel.isSearchActive to false, so that reset happens only once per fragment instance.
     */
    private val addResourceDialog by lazy { createAddResourceDialog() }
    /**
     * Stays null when the host does not implement ResourcesListener. Role checks written as
     * listener?.isTutor() == true are then false, and the onDataReady and onResourceSharedChanged
     * calls are skipped.
     */
    private var listener: ResourcesListener? = null
    /**
     * Created on first use in setupRecyclerView, so viewModel and the copied arguments must
     * already be in place. The batch-is-null and manage-permission flags are passed as plain
     * values at that moment and are not updated if the batch or coowner settings change later.
     */
    private val folderAdapter by lazy { FolderResourceAdapter(ArrayList(), ArrayList(), this, viewModel.batch == null, hasManagePermission()) }
    /**
     * Assigned in setupSortMenu during setupViews; onSortClicked checks isInitialized before
     * showing it.
     */
    private lateinit var sortMenu: PopupMenu

    // Read from the organization details when the view is created
    private var batchVideoUploadEnabled = true

    /**
     * Host callbacks: the host is told when a tag filter turns on or off, asked whether the user
     * is a tutor before edit actions, and told when setupViews has finished.
     */
    interface ResourcesListener {
        fun onResourceSharedChanged(visible: Boolean)
        fun isTutor(): Boolean
        fun onDataReady()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ResourcesListener) {
            listener = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentResourcesBinding.inflate(inflater, container, false)
        // Runs before the view model lookup on the next line, which reads vmFactory.
        buildComponent().inject(this)
        ViewModelProvider(this, vmFactory).get(BatchResourcesViewModel::class.java).also { viewModel = it }
        // The upload flag is read once per view creation. It gates the add header in both
        // setupViews and populateResources.
        batchVideoUploadEnabled = ViewUtils.isTrue(viewModel.getOrganizationDetails()?.isBatchVideoUploadEnabled)
        return binding.root
    }

    override fun setupViews(view: View?) {
        // Keys match those written by newInstance. Missing arguments fall back to a null batch and
        // null settings, a false free-resource flag, id 0 and a visible filter. All of these must
        // be set before setupRecyclerView first touches folderAdapter.
        viewModel.batch = arguments?.getParcelable("PARAM_BATCH_DETAILS")
        viewModel.coownerSettings = arguments?.getParcelable("PARAM_CO_OWNER_SETTINGS")
        viewModel.isFreeResource = arguments?.getBoolean("PARAM_FREE_RESOURCE", false) ?: false
        viewModel.currentId = arguments?.getInt("PARAM_ID", 0) ?: 0
        viewModel.isFilterVisible = arguments?.getBoolean("PARAM_FILTER_VISIBLE", true) ?: true

        binding.layoutSection.tvSort.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSecondaryText))
        setupSortMenu()
        setupSearch()

        // Free-resource screens show the add header to users who may manage resources, and batch
        // screens show it to tutor views; both also need batch video upload enabled. For example,
        // a tutor view on a batch with upload disabled gets no header.
        val showHeader = if (viewModel.isFreeResource) {
            viewModel.canManageResources() && batchVideoUploadEnabled
        } else {
            viewModel.isTutorView() && batchVideoUploadEnabled
        }
        if (showHeader) {
            ViewUtils.show(binding.layoutHeader.llItemAnnouncementsHeader)
            ViewUtils.show(binding.tvEmptySubMsg)
        } else {
            // Parents get the empty-state block with a notice instead of a list, and onRefresh
            // skips fetching for parents inside a batch.
            if (viewModel.isParent()) {
                ViewUtils.show(binding.llNoResources)
                ViewUtils.hide(binding.layoutSection.banner)
                ViewUtils.hide(binding.llCommonSearchView.layoutSearchContainer)
                binding.tvEmptyMsg.setText(R.string.this_will_only_accessible_by_your_childs_account)
            }
            ViewUtils.hide(binding.tvEmptySubMsg)
            ViewUtils.hide(binding.layoutHeader.llItemAnnouncementsHeader)
        }

        if (!viewModel.isFreeResource) {
            binding.layoutHeader.tvVisibilityInfo.setText(R.string.file_will_be_visible_all_students_in_batch)
        }
        // Each scroll change checks whether the end of the list has been reached; see
        // onListScrolled.
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener { onListScrolled() }
        binding.swipeRefresh.setOnRefreshListener { onRefreshRequested() }
        // The default sort is by creation time. It is set before the first load and reused by
        // every reload until the sort menu changes it.
        viewModel.sortBy = AppConstants.SortField.CREATED_AT.value
        binding.layoutSection.tvTotal.setText(R.string.total)
        if (viewModel.isFreeResource) {
            // The tag filter is hidden for free resources.
            ViewUtils.hide(binding.layoutSection.llFilter)
        }
        setupHelpVideo()
        setupRecyclerView()
        observeViewModel()
        // Called last, so the host acts on a screen that is fully set up.
        listener?.onDataReady()
    }

    private fun setupHelpVideo() {
        // The help video button shows only when the view model has a help video and the view is a
        // tutor's. The click listener is attached either way, but it does nothing while helpVideo
        // is null.
        if (viewModel.helpVideo != null && viewModel.isTutorView()) {
            ViewUtils.show(binding.llHelpVideos.llHelpVideoContainer)
            binding.llHelpVideos.tvHelpVideo.text = viewModel.helpVideo?.buttonText
        } else {
            ViewUtils.hide(binding.llHelpVideos.llHelpVideoContainer)
        }
        binding.llHelpVideos.llHelpVideoContainer.setOnClickListener { onHelpVideoClicked(it) }
    }

    private fun onHelpVideoClicked(view: View) {
        viewModel.helpVideo?.let {
            DeeplinkNavigator.openHelpVideo(requireActivity(), it)
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(getHostContext())
            adapter = folderAdapter
        }
    }

    private fun setupSearch() {
        binding.llCommonSearchView.searchView.run {
            // Paints the SearchView's inner search plate white.
            findViewById<View>(com.draw.vj.R.id.search_plate)
                    .setBackgroundColor(this@ResourcesFragment.resources.getColor(com.otpless.R.color.white))
            // Returning false from the close listener lets SearchView run its default close; the
            // tvSearch label is shown again.
            setOnCloseListener { onSearchClosed() }
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Every change of text, including clearing it, is pushed to searchPublisher. The
                // resulting searchLiveData event triggers reloadData in observeViewModel.
                override fun onQueryTextChange(newText: String): Boolean {
                    viewModel.searchPublisher.onNext(newText)
                    return true
                }

                // Returning false leaves submit handling to SearchView, so searching is driven
                // only by text changes.
                override fun onQueryTextSubmit(query: String?) = false
            })
            setOnSearchClickListener { onSearchOpened(it) }
            setOnQueryTextFocusChangeListener { v, hasFocus -> onSearchFocusChanged(v, hasFocus) }
        }
    }

    private fun onSearchClosed(): Boolean {
        ViewUtils.show(binding.llCommonSearchView.tvSearch)
        return false
    }

    private fun onSearchOpened(view: View) {
        ViewUtils.hide(binding.llCommonSearchView.tvSearch)
    }

    private fun onSearchFocusChanged(v: View, hasFocus: Boolean) {
        // Collapses only when focus is lost with an empty query, so a typed query stays on screen.
        if (!hasFocus && binding.llCommonSearchView.searchView.query.toString().isEmpty()) {
            binding.llCommonSearchView.searchView.onActionViewCollapsed()
            ViewUtils.show(binding.llCommonSearchView.tvSearch)
        }
    }

    private fun setupSortMenu() {
        // Anchored to the sort label and inflated from menu_sort.
        sortMenu = PopupMenu(context, binding.layoutSection.tvSort).apply {
            inflate(R.menu.menu_sort)
            setOnMenuItemClickListener { onSortItemSelected(it) }
        }
    }

    /**
     * Returns true for the two known items after changing sortBy and reloading from the first
     * page; any other item returns false.
     */
    private fun onSortItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sort_option_recently_added -> {
                viewModel.sortBy = AppConstants.SortField.CREATED_AT.value
                reloadData()
                true
            }
            // Name sorting uses the NAME field for free resources and the TITLE field for batch
            // resources.
            R.id.sort_option_name -> {
                if (viewModel.isFreeResource) {
                    viewModel.sortBy = AppConstants.SortField.NAME.value
                } else {
                    viewModel.sortBy = AppConstants.SortField.TITLE.value
                }
                reloadData()
                true
            }
            else -> false
        }
    }

    /**
     * Attaches the click listeners first and then the LiveData observers. The observers use
     * viewLifecycleOwner, so they are removed when the view is destroyed.
     */
    private fun observeViewModel() {
        binding.layoutSection.llSort.setOnClickListener { onSortClicked(it) }
        binding.layoutSection.llFilter.setOnClickListener { onFilterClicked(it) }
        binding.layoutHeader.tvHeaderInfo.setOnClickListener { onAddClicked(it) }
        binding.llCommonSearchView.ivSearchIcon.setOnClickListener { onSearchIconClicked(it) }

        // Any new search value restarts loading from the first page.
        viewModel.searchLiveData.observe(viewLifecycleOwner) { reloadData() }
        viewModel.freeResourcesLiveData.observe(viewLifecycleOwner) { onFreeResourcesResult(it) }
        viewModel.renameLiveData.observe(viewLifecycleOwner) { onRenameResult(it) }
        viewModel.tagsLiveData.observe(viewLifecycleOwner) { onTagsResult(it) }
        viewModel.deleteResultLiveData.observe(viewLifecycleOwner) { onDeleteResult(it) }
        viewModel.activeInactiveLiveData.observe(viewLifecycleOwner) { onVisibilityResult(it) }
        viewModel.deleteFolderLiveData.observe(viewLifecycleOwner) { onDeleteFolderResult(it) }
    }

    private fun onSearchIconClicked(view: View) {
        // Acts only while the search box is collapsed. Clearing isIconified expands it, and the
        // tvSearch label is hidden.
        if (binding.llCommonSearchView.searchView.isIconified) {
            ViewUtils.hide(binding.llCommonSearchView.tvSearch)
            binding.llCommonSearchView.searchView.isIconified = false
        }
    }

    private fun onAddClicked(view: View) {
        // Only tutors reach the add dialog from the header; for anyone else the tap does nothing.
        if (ViewUtils.isTrue(listener?.isTutor())) {
            addResourceDialog.show()
        }
    }

    private fun onFilterClicked(view: View) {
        // The tag list comes back through tagsLiveData, and onTagsResult opens the tag selector on
        // success.
        viewModel.fetchTags()
    }

    private fun onSortClicked(view: View) {
        if (this::sortMenu.isInitialized) {
            sortMenu.show()
        }
    }

    /**
     * Same pattern as the other result handlers. LOADING shows progress, and SUCCESS hides it and
     * acts. ERROR hides it and shows the server message only when the error is an ApiError with an
     * apiResource; other errors and statuses show nothing.
     */
    private fun onTagsResult(resource: Resource<ArrayList<NameId>>) {
        when (resource.status) {
            Status.LOADING -> showProgress()
            Status.SUCCESS -> {
                hideProgress()
                // The returned tags are not passed on; the selector is opened with
                // viewModel.selectedTags instead.
                if (resource.data != null) {
                    openTagSelector()
                }
            }
            Status.ERROR -> {
                hideProgress()
                if (resource.error is ApiError && resource.error.apiResource != null) {
                    onError(resource.error.apiResource!!.message)
                }
            }
            else -> Unit
        }
    }

    private fun onRenameResult(resource: Resource<ResourceRenameModel>) {
        when (resource.status) {
            Status.LOADING -> showProgress()
            Status.SUCCESS -> {
                hideProgress()
                resource.data?.let {
                    // Updates only the renamed row, at the position that showRenameDialog gave to
                    // renameResource, instead of reloading the list.
                    folderAdapter.updateName(it.updatedName, it.renamedItemPosition)
                    showToast(it.responseMessage)
                }
            }
            Status.ERROR -> {
                hideProgress()
                if (resource.error is ApiError && resource.error.apiResource != null) {
                    onError(resource.error.apiResource!!.message)
                }
            }
            else -> Unit
        }
    }

    private fun onDeleteFolderResult(resource: Resource<Boolean>) {
        when (resource.status) {
            Status.LOADING -> showProgress()
            Status.SUCCESS -> {
                hideProgress()
                // Reloads only when the result is true; a false or missing result leaves the list
                // as it is.
                if (resource.data == true) {
                    refreshResources()
                }
            }
            Status.ERROR -> {
                hideProgress()
                if (resource.error is ApiError && resource.error.apiResource != null) {
                    onError(resource.error.apiResource!!.message)
                }
            }
            else -> Unit
        }
    }

    private fun onVisibilityResult(resource: Resource<Boolean>) {
        when (resource.status) {
            Status.LOADING -> showProgress()
            Status.SUCCESS -> {
                hideProgress()
                // Missing data counts as false, so the inactive message is chosen in
                // showVisibilityResult.
                showVisibilityResult(resource.data == true)
            }
            Status.ERROR -> {
                hideProgress()
                if (resource.error is ApiError && resource.error.apiResource != null) {
                    onError(resource.error.apiResource!!.message)
                }
            }
            else -> Unit
        }
    }

    private fun onDeleteResult(resource: Resource<BaseResponseModel>) {
        when (resource.status) {
            Status.LOADING -> showProgress()
            Status.SUCCESS -> {
                hideProgress()
                // Every successful delete shows the toast and reloads from the first page.
                onStatusChanged(R.string.deleted_successfully)
                reloadData()
            }
            Status.ERROR -> {
                hideProgress()
                if (resource.error is ApiError && resource.error.apiResource != null) {
                    onError(resource.error.apiResource!!.message)
                }
            }
            else -> Unit
        }
    }

    private fun onFreeResourcesResult(resource: Resource<FreeResourceV2ApiModel>) {
        when (resource.status) {
            Status.LOADING -> showProgress()
            Status.SUCCESS -> {
                hideProgress()
                // The pull-to-refresh spinner is stopped on both success and error, but not while
                // loading.
                binding.swipeRefresh.isRefreshing = false
                // The data is handed to populateResources, which adds it to whatever the adapter
                // already holds.
                resource.data?.let {
                    populateResources(it)
                }
            }
            Status.ERROR -> {
                hideProgress()
                binding.swipeRefresh.isRefreshing = false
                if (resource.error is ApiError && resource.error.apiResource != null) {
                    onError(resource.error.apiResource!!.message)
                }
            }
            else -> Unit
        }
    }

    /**
     * Guests are sent to login. YouTube types open YTPlayerActivity, with the HTML flag set when
     * the type matches YOUTUBE_HTML and speed control on when speedControl equals YES. EXO_HOSTED
     * items open OnlineExoPlayerActivity, and all others go to openVideoPlayer.
     */
    override fun onVideoClicked(resource: ResourceItem) {
        if (viewModel.isGuest()) {
            openLoginDeeplink()
        } else if (ViewUtils.isYoutubeVideo(resource.type)) {
            var batchId: String? = null
            var source: String? = null
            // The batch id and the "Batch" source are passed only inside a batch; for free
            // resources both stay null.
            if (viewModel.batch != null) {
                batchId = viewModel.batch?.batchId?.toString()
                source = "Batch"
            }
            startActivity(YTPlayerActivity.newIntent(
                    requireContext(),
                    resource.type?.contentEquals(CommonUtils.VideoHostType.YOUTUBE_HTML.type) == true,
                    resource.speedControl == AppConstants.BooleanFlag.YES.value,
                    resource.key,
                    batchId,
                    source,
                    resource.id,
                    buildShareData(resource)
            ))
        } else if (resource.type == CommonUtils.VideoHostType.EXO_HOSTED.type) {
            // Only the id, host, url and watermark URL are copied from the item into the model
            // given to the player.
            val contentBaseModel = ContentBaseModel()
            contentBaseModel.id = resource.id
            contentBaseModel.host = resource.host
            contentBaseModel.url = resource.url
            contentBaseModel.watermarkUrl = resource.watermarkUrl
            startActivity(OnlineExoPlayerActivity.createIntent(requireContext(), contentBaseModel, 2))
        } else {
            openVideoPlayer(resource)
        }
    }

    override fun onVideoRename(resource: ResourceItem, pos: Int) {
        // No guest or permission check is made here. The rename result updates the row through
        // onRenameResult.
        showRenameDialog(resource, pos)
    }

    /**
     * Guests go to login. Tutors with edit rights get a confirm dialog, tutors without them see
     * faculty_access_error, and other users get nothing.
     */
    override fun onVideoDelete(resource: ResourceItem) {
        if (viewModel.isGuest()) {
            openLoginDeeplink()
        } else if (ViewUtils.isTrue(listener?.isTutor())) {
            if (canEditResources()) {
                showDeleteVideoDialog(resource)
            } else {
                onStatusChanged(R.string.faculty_access_error)
            }
        }
    }

    /**
     * Uses the same tutor and edit-rights checks as delete, but has no guest branch. Confirmation
     * is handled in showToggleVisibilityDialog.
     */
    override fun onVideoToggle(resource: ResourceItem) {
        if (ViewUtils.isTrue(listener?.isTutor())) {
            if (canEditResources()) {
                showToggleVisibilityDialog(resource)
            } else {
                onStatusChanged(R.string.faculty_access_error)
            }
        }
    }

    /**
     * When share data with a template exists, it is filled with this video's title, key and a
     * share URL built from the share type, and then the share dialog opens. The shared video id is
     * stored and the click event tracked in every case, even with no share data.
     */
    override fun onVideoShare(resource: ResourceItem) {
        val data = viewModel.sharingData
        if (data != null && data.getTemplateData() != null) {
            data.getTemplateData().setTitle(resource.title)
            data.getTemplateData().setVideoKey(resource.key)
            data.setShareUrl(viewModel.buildLinkUrl(data.getShareType(), resource.title, resource.key))
            val map: HashMap<String, Any?> = HashMap()
            map["video_id"] = resource.id
            if (viewModel.isStudentView()) {
                map["student_id"] = viewModel.student.id
            }
            if (viewModel.isFreeResource) {
                map["screen_name"] = "free_study_material_screen"
            } else {
                map["screen_name"] = "batch_videos_screen"
            }
            showShareDialog(data)
        }
        viewModel.sharedVideoId = resource.id
        trackEvent("shareability_share_video_icon_click")
    }

    override fun onFolderClicked(folder: FolderModel) {
        // Only tutors can open folders. The folder name, id and tags, plus this screen's batch,
        // coowner settings and flags, go to the details screen, followed by a right-to-left slide.
        if (ViewUtils.isTrue(listener?.isTutor())) {
            MultilevelFolderDetailsActivity.callMe(requireActivity(), folder.name, folder.id, viewModel.batch, viewModel.coownerSettings, viewModel.isFreeResource, "ResourcesFragment", folder.tags, viewModel.isFilterVisible)
            requireActivity().overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left)
        }
    }

    /**
     * Free-resource folders open the edit screen as type 5 with no tutor check, and batch folders
     * as type 6 for tutors only. Both report back with request code 123, which reloads the list.
     */
    override fun onFolderEdit(folder: FolderModel) {
        if (viewModel.isFreeResource) {
            openNewFolderScreen(5, folder)
        } else {
            if (ViewUtils.isTrue(listener?.isTutor())) {
                openNewFolderScreen(6, folder)
            }
        }
    }

    override fun onFolderDelete(folder: FolderModel) {
        // Only tutors get the confirm dialog; the delete itself runs in showDeleteFolderDialog.
        if (listener?.isTutor() == true) {
            showDeleteFolderDialog(folder)
        }
    }

    /**
     * Returns the current search query from the view model.
     */
    override fun getBatchName(): String? {
        return viewModel.searchQuery
    }

    override fun formatDuration(duration: String): String {
        return viewModel.formatDuration(duration)
    }

    override fun isFilterVisible(): Boolean {
        return viewModel.isFilterVisible
    }

    override fun isTutorView(): Boolean {
        return viewModel.isTutorView()
    }

    /**
     * Fetching tags here leads, through onTagsResult, to the tag selector opening once they
     * arrive.
     */
    override fun onSetupComplete() {
        viewModel.fetchTags()
    }

    // Loads the next page once the list has been scrolled to its end
    private fun onListScrolled() {
        // The difference is zero only when the scroll view's visible bottom sits exactly on the
        // list's bottom edge. For example, a list bottom of 2400 px with an 800 px tall view
        // scrolled to 1600 gives 0. A load already under way, or no next page, stops the call.
        // onRefresh runs without clearing, so the next page is added to the current items.
        val diff = binding.recyclerView.bottom - (binding.scrollView.height + binding.scrollView.scrollY)
        if (diff == 0 && !viewModel.isLoadingMore && viewModel.hasNextPage) {
            onRefresh()
        }
    }

    /**
     * A pull is ignored while the progress indicator is up, so a second load is not started.
     * Otherwise the spinner stays on until onFreeResourcesResult turns it off.
     */
    private fun onRefreshRequested() {
        if (!isProgressShowing()) {
            binding.swipeRefresh.isRefreshing = true
            reloadData()
        }
    }

    /**
     * Fetches the current page without clearing. With no batch, the free-resource list is fetched.
     * Inside a batch, tutor views fetch the batch resources, parents fetch nothing and just stop
     * the indicators, and everyone else gets the student list. setPermissionPending(true) follows
     * every branch.
     */
    override fun onRefresh() {
        if (this::viewModel.isInitialized) {
            when {
                viewModel.batch == null -> {
                    viewModel.fetchFreeResources()
                }
                viewModel.isTutorView() -> {
                    viewModel.fetchBatchResources()
                }
                viewModel.isParent() -> {
                    hideProgress()
                    binding.swipeRefresh.isRefreshing = false
                }
                else -> {
                    viewModel.fetchBatchResourcesForStudent()
                }
            }
            setPermissionPending(true)
        }
    }

    /**
     * Items from the response are added to the adapter first. The screen then switches to the
     * empty state or the list state based on the adapter's total count, not just this response.
     */
    private fun populateResources(freeResourceV2ApiModel: FreeResourceV2ApiModel) {
        val data = freeResourceV2ApiModel.data
        if (data != null) {
            data.folders?.let { folderAdapter.addFolders(it) }
            data.videos?.let { folderAdapter.addVideos(it) }
        }
        if (folderAdapter.itemCount < 1) {
            ViewUtils.hide(binding.layoutSection.banner)
            ViewUtils.show(binding.llNoResources)
            ViewUtils.hide(binding.llCommonSearchView.layoutSearchContainer)
            // In the empty state, free resources show the add prompt to tutor views, while batch
            // screens also need edit rights; both need the upload flag.
            val isTutor = if (viewModel.isFreeResource) {
                viewModel.isTutorView() && batchVideoUploadEnabled
            } else {
                viewModel.isTutorView() && canEditResources() && batchVideoUploadEnabled
            }

            if (isTutor) {
                ViewUtils.show(binding.tvEmptySubMsg)
                ViewUtils.show(binding.layoutHeader.llItemAnnouncementsHeader)
            } else {
                binding.tvEmptyMsg.setText(R.string.not_videos)
                ViewUtils.hide(binding.tvEmptySubMsg)
                ViewUtils.hide(binding.layoutHeader.llItemAnnouncementsHeader)
            }
            // With a tag filter applied, the banner stays visible even when the list is empty. The
            // total is foldersCount plus videoCount, with a missing count treated as zero; for
            // example, 3 folders and a null video count give 3.
            if (viewModel.isResourceShared) {
                ViewUtils.show(binding.layoutSection.banner)
                val totalFolder = (freeResourceV2ApiModel.data?.foldersCount
                        ?: 0) + (freeResourceV2ApiModel.data?.videoCount ?: 0)
                binding.layoutSection.tvTotal.text = getString(R.string.total_x, totalFolder)
            }

            // An active search query turns the empty message into no_results_found and keeps the
            // search box on screen so the query can be changed. Otherwise the search box stays
            // hidden.
            if (ViewUtils.hasText(viewModel.searchQuery)) {
                binding.tvEmptyMsg.setText(R.string.no_results_found)
                ViewUtils.show(binding.llCommonSearchView.layoutSearchContainer)
            } else {
                binding.tvEmptyMsg.setText(R.string.not_videos)
            }
        } else {
            // With items present, the banner shows the totals from this response whenever data
            // exists.
            if (freeResourceV2ApiModel.data != null) {
                ViewUtils.show(binding.layoutSection.banner)
                val totalFolder = (freeResourceV2ApiModel.data?.foldersCount
                        ?: 0) + (freeResourceV2ApiModel.data?.videoCount ?: 0)
                binding.layoutSection.tvTotal.text = getString(R.string.total_x, totalFolder)
            }
            ViewUtils.hide(binding.llNoResources)
            ViewUtils.show(binding.llCommonSearchView.layoutSearchContainer)
            // In the list state, free resources check canManageResources rather than isTutorView
            // when deciding on the add header.
            val isTutor = if (viewModel.isFreeResource) {
                viewModel.canManageResources() && batchVideoUploadEnabled
            } else {
                viewModel.isTutorView() && canEditResources() && batchVideoUploadEnabled
            }
            if (isTutor) {
                ViewUtils.show(binding.layoutHeader.llItemAnnouncementsHeader)
            } else {
                ViewUtils.hide(binding.layoutHeader.llItemAnnouncementsHeader)
            }
        }
    }

    override fun hasShareData(): Boolean {
        return viewModel.sharingData != null
    }

    /**
     * Null names are dropped before asking the view model.
     */
    override fun resolveItems(vararg names: String?): Array<Permission?>? =
            viewModel.checkPermissions(*names.filterNotNull().toTypedArray())

    /**
     * Null permissions are dropped. Each remaining one is mapped through
     * permission.Permission.fromManifestPermission using its name before the legacy request.
     */
    override fun addItems(mode: Int, vararg permissions: Permission?) =
            requestPermissionsLegacy(mode, *permissions.filterNotNull().map { permission.Permission.fromManifestPermission(it.name) }.toTypedArray())

    override fun getOrganizationDetails(): OrganizationDetails? {
        return viewModel.orgDetails
    }

    /**
     * Any one of three conditions grants edit rights. These are a free-resource screen,
     * isSelectedFolder for the batch owner id (-1 when there is no batch or owner), or coowner
     * settings whose studyMaterialPermission equals YES.
     */
    override fun canEditResources(): Boolean {
        return viewModel.isFreeResource ||
                viewModel.isSelectedFolder(viewModel.batch?.ownerId ?: -1) ||
                viewModel.coownerSettings?.studyMaterialPermission == AppConstants.BooleanFlag.YES.value
    }

    private fun showVisibilityResult(success: Boolean) {
        // In either case the list reloads from the first page, so the item shows its new state.
        showSnackbar(getString(if (success) R.string.successfully_made_active else R.string.successsfully_made_inactive))
        reloadData()
    }

    /**
     * A refused permission shows the storage message; a granted one needs no action here.
     */
    override fun onPermissionResult(requestCode: Int, isGranted: Boolean) {
        if (!isGranted) {
            onStatusChanged(R.string.storage_permission_for_announcements)
        }
    }

    /**
     * Lets the host open the add dialog directly, without the tutor check that onAddClicked makes.
     */
    fun showAddDialog() {
        addResourceDialog.show()
    }

    /**
     * Builds a two-option bottom sheet, new folder and new video, with its header hidden. Each
     * option dismisses the sheet before acting.
     */
    private fun createAddResourceDialog(): BottomSheetDialog {
        val dialog = BottomSheetDialog(requireContext())
        val dialogBinding = BottomSheetAddResourceBinding.inflate(layoutInflater)
        with(dialogBinding) {
            ViewUtils.hide(llHeader)
            tvOption1.setText(R.string.label_study_material_add_new_folder)
            tvOption2.setText(R.string.new_video)
            ViewUtils.show(tvOption1)
            ViewUtils.show(tvOption2)
            tvOption1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_folder, 0, 0, 0)
            tvOption2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_video, 0, 0, 0)
            tvOption1.setOnClickListener { onAddFolderClicked(dialog, it) }
            tvOption2.setOnClickListener { onAddVideoClicked(dialog, it) }
            tvCancel.setOnClickListener { onAddDialogCancelClicked(dialog, it) }
        }
        dialog.setContentView(dialogBinding.root)
        // Runs only once, when the lazy dialog is first built.
        viewModel.isSearchActive = false
        return dialog
    }

    private fun onAddDialogCancelClicked(dialog: BottomSheetDialog, view: View) {
        dialog.dismiss()
    }

    private fun onAddVideoClicked(dialog: BottomSheetDialog, view: View) {
        viewModel.isSearchActive = true
        dialog.dismiss()
        // Tutors without edit rights see owner_access_error, and non-tutors get nothing.
        if (ViewUtils.isTrue(listener?.isTutor())) {
            if (canEditResources()) {
                try {
                    val attributes = HashMap<String, Any?>()
                    // Analytics are sent only inside a batch, with the tutor id added for tutor
                    // views. Any exception is logged, so it cannot stop the add screen from
                    // opening.
                    viewModel.batch?.let {
                        attributes["batch_id"] = it.batchId
                        attributes["batch_name"] = it.name
                        if (viewModel.isTutorView()) {
                            attributes["tutor_id"] = viewModel.dataManager.getUserId()
                        }
                        AnalyticsTracker.track("batch_video_add_new_click", attributes, requireContext())
                    }
                } catch (e: Exception) {
                    AppLogger.w(e)
                }
                // Uses request code 4400. On RESULT_OK, onActivityResult reloads the list and may
                // show the returned share data.
                val intent = Intent(activity, AddResourceActivity::class.java)
                intent.putExtra("param_batch_details", viewModel.batch)
                intent.putExtra("PARAM_FREE_RESOURCE", viewModel.isFreeResource)
                intent.putExtra("PARENT_FOLDER_ID", viewModel.currentId)
                intent.putExtra("PARAM_FILTER_VISIBLE", viewModel.isFilterVisible)
                startActivityForResult(intent, 4400)
            } else {
                onStatusChanged(R.string.owner_access_error)
            }
        }
    }

    private fun onAddFolderClicked(dialog: BottomSheetDialog, view: View) {
        viewModel.isSearchActive = true
        dialog.dismiss()
        // Free resources open the new-folder screen as type 2 with no tutor check. Batches use
        // type 3, and only for tutors with edit rights.
        if (viewModel.isFreeResource) {
            openNewFolderScreen(2)
        } else {
            if (listener?.isTutor() == true) {
                if (canEditResources()) {
                    openNewFolderScreen(3)
                } else {
                    onStatusChanged(R.string.owner_access_error)
                }
            }
        }
    }

    private fun openVideoPlayer(resourceItem: ResourceItem) {
        val intent = Intent(activity, PlayVideoActivity::class.java)
        // The flag is true for any non-empty type other than YOUTUBE_LIVE. An empty type or a live
        // type gives false.
        val isHideUpcomingVideos = resourceItem.type.isNotEmpty() && resourceItem.type?.contentEquals(CommonUtils.VideoHostType.YOUTUBE_LIVE.type) != true
        // The batch source extras are wrapped so that a failure is only logged and the player
        // still opens.
        try {
            viewModel.batch?.let {
                intent.putExtra("PARAM_SOURCE", "Batch")
                intent.putExtra("PARAM_SOURCE_ID", it.batchId.toString())
            }
        } catch (e: Exception) {
            AppLogger.w(e)
        }
        intent.putExtra("PARAM_IS_HIDE_SUGGESTION", isHideUpcomingVideos)
        intent.putExtra("PARAM_VIDEO_ID", resourceItem.key)
        intent.putExtra("PARAM_VIDEO_RESOURCE_ID", resourceItem.id)
        intent.putExtra("PARAM_SHAREABILITY_DATA", buildShareData(resourceItem))
        startActivity(intent)
    }

    /**
     * Called after a folder delete succeeds, and does the same as reloadData.
     */
    private fun refreshResources() {
        reloadData()
    }

    /**
     * 4400 is the add-resource screen, 1234 the tag selector and 123 the folder screens, all
     * started in this class. Any other code is only passed to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 4400) {
            if (resultCode == RESULT_OK) {
                reloadData()
                val shareAbilityData = data?.getParcelableExtra<ElmeRaData>("SHAREABILITY_DIALOG_DATA")
                if (shareAbilityData != null) {
                    showShareDialog(shareAbilityData)
                }
            }
        } else if (requestCode == 1234 && resultCode == RESULT_OK && data != null) {
            // A returned list replaces the selection and reloads from the first page. Without a
            // list, the old selection is kept.
            val tags = data.getParcelableArrayListExtra<NameId>("PARAM_ITEMS")
            if (tags != null) {
                viewModel.selectedTags = tags
                applyTags(tags)
                reloadData()
            }
            // isResourceShared is recomputed from selectedTags even when no list came back: it is
            // true if any tag is selected. The filter icon and the host follow this flag, and
            // populateResources uses it for the empty-state banner.
            viewModel.isResourceShared = false
            for (tag in viewModel.selectedTags) {
                if (tag.isSelected) {
                    viewModel.isResourceShared = true
                    break
                }
            }
            if (viewModel.isResourceShared) {
                binding.layoutSection.ivFilter.setBackgroundResource(R.drawable.ic_filter_green_dot_color_stroke)
            } else {
                binding.layoutSection.ivFilter.setBackgroundResource(R.drawable.ic_filter_outline)
            }
            listener?.onResourceSharedChanged(viewModel.isResourceShared)
        } else if (requestCode == 123) {
            reloadData()
        }
    }

    /**
     * Fills the template with the item's title and key, the org icon and name when org details
     * exist, and the share URL, then returns the share data. Share data without a template is
     * returned unchanged, and the result is null when there is no share data.
     */
    private fun buildShareData(resourceItem: ResourceItem): ElmeRaData? {
        val data = viewModel.sharingData
        if (data != null) {
            if (data.getTemplateData() != null) {
                data.getTemplateData().setTitle(resourceItem.title)
                data.getTemplateData().setVideoKey(resourceItem.key)
                if (viewModel.orgDetails != null) {
                    data.getTemplateData().setAppIconUrl(viewModel.orgDetails?.appIconUrl)
                    data.getTemplateData().setOrgName(viewModel.orgDetails?.orgName)
                }
                data.setShareUrl(viewModel.buildLinkUrl(data.getShareType(), resourceItem.title, resourceItem.key))
            }
            return data
        }
        return null
    }

    /**
     * Sends the event with sharedVideoId, the student id for student views, and the screen name.
     * Any exception is logged and not rethrown.
     */
    private fun trackEvent(eventName: String) {
        try {
            val attributes = HashMap<String, Any?>()
            attributes["video_id"] = viewModel.sharedVideoId
            if (viewModel.isStudentView()) {
                attributes["student_id"] = viewModel.student.id
            }
            if (viewModel.isFreeResource) {
                attributes["screen_name"] = "free_study_material_screen"
            } else {
                attributes["screen_name"] = "batch_videos_screen"
            }
            AnalyticsTracker.track(eventName, attributes, requireContext())
        } catch (e: Exception) {
            AppLogger.w(e)
        }
    }

    /**
     * Passes this fragment to the dialog along with the share data, which may be null.
     */
    private fun showShareDialog(elmeRaData: ElmeRaData?) {
        ShareDialog.newInstance(requireContext(), elmeRaData, this).show()
    }

    /**
     * Order matters here. The adapter is emptied and paging reset before onRefresh, because
     * populateResources adds new items to whatever the adapter still holds.
     */
    fun reloadData() {
        folderAdapter.clear();
        viewModel.resetPaging();
        onRefresh();
    }

    /**
     * Used once, for the adapter's flag. The first two checks match canEditResources, but a
     * free-resource screen grants rights only when canManageResources is also true.
     */
    private fun hasManagePermission(): Boolean {
        if (viewModel.isSelectedFolder(viewModel.batch?.ownerId ?: -1)) {
            return true
        }
        if (viewModel.coownerSettings != null &&
                viewModel.coownerSettings?.studyMaterialPermission == AppConstants.BooleanFlag.YES.value) {
            return true
        }
        return viewModel.canManageResources() && viewModel.isFreeResource
    }

    /**
     * Needs viewModel to exist already. setupViews sets the same field from the arguments, so
     * whichever runs last wins. The manage flag already passed to the adapter is not recomputed.
     */
    fun setCoownerSettings(coownerSettings: BatchCoownerSettings?) {
        viewModel.coownerSettings = coownerSettings
    }

    /**
     * Types 5 and 6 come from onFolderEdit and pass the folder's id, name and tags; types 2 and 3
     * come from onAddFolderClicked. The free-resource types (5, 2) pass the filter flag and the
     * batch types (6, 3) pass the batch code. All four pass currentId as the parent and use
     * request code 123; any other type starts nothing.
     */
    private fun openNewFolderScreen(requestType: Int, folderModel: FolderModel? = null) {
        when (requestType) {
            5 -> {
                startActivityForResult(Intent(activity, NewFolderActivity::class.java).apply {
                    putExtra("PARAM_TYPE", 5)
                    putExtra("PARAM_ID", folderModel?.id)
                    putExtra("PARAM_NAME", folderModel?.name)
                    putExtra("PARAM_FILTER_VISIBLE", viewModel.isFilterVisible)
                    putExtra("PARAM_PARENT_FOLDER", viewModel.currentId)
                    putParcelableArrayListExtra("PARAM_TAGS", folderModel?.tags)
                }, 123)
            }
            6 -> {
                startActivityForResult(Intent(activity, NewFolderActivity::class.java).apply {
                    putExtra("PARAM_TYPE", 6)
                    putExtra("PARAM_ID", folderModel?.id)
                    putExtra("PARAM_NAME", folderModel?.name)
                    putExtra("PARAM_PARENT_FOLDER", viewModel.currentId)
                    putExtra("PARAM_BATCH_RESOURCE", viewModel.batch?.batchCode)
                    putParcelableArrayListExtra("PARAM_TAGS", folderModel?.tags)
                }, 123)
            }
            2 -> {
                startActivityForResult(Intent(activity, NewFolderActivity::class.java)
                        .putExtra("PARAM_TYPE", 2)
                        .putExtra("PARAM_FILTER_VISIBLE", viewModel.isFilterVisible)
                        .putExtra("PARAM_PARENT_FOLDER", viewModel.currentId),
                        123)
            }
            3 -> {
                startActivityForResult(Intent(activity, NewFolderActivity::class.java).apply {
                    putExtra("PARAM_TYPE", 3)
                    putExtra("PARAM_PARENT_FOLDER", viewModel.currentId)
                    putExtra("PARAM_BATCH_RESOURCE", viewModel.batch?.batchCode)
                }, 123)
            }
        }
    }

    /**
     * Only stores the selection; callers reload the list themselves.
     */
    fun applyTags(selectedTags: ArrayList<NameId>) {
        viewModel.selectedTags = selectedTags
    }

    /**
     * Confirming deletes a free-resource folder through deleteFolder(id, true) or a batch folder
     * through deleteBatchFolder. The outcome arrives in onDeleteFolderResult, and cancelling does
     * nothing.
     */
    private fun showDeleteFolderDialog(folder: FolderModel) {
        ActionDialog(requireContext(), 4, R.drawable.ic_delete_dialog, getString(R.string.delete_folder), getString(R.string.sure_to_delete_folder),
                getString(R.string.yes_delete), object : ActionDialog.ActionListener {
            override fun onConfirm(type: Int) {
                if (viewModel.isFreeResource) {
                    viewModel.deleteFolder(folder.id, true)
                } else {
                    viewModel.deleteBatchFolder(folder.id)
                }
            }

            override fun onCancel(type: Int) {
            }

        }, true, getString(R.string.cancel_caps), true).show()
    }

    /**
     * The dialog opens with the current title filled in. Confirming dismisses it and sends the
     * entered text and list position to renameResource; cancelling does nothing.
     */
    private fun showRenameDialog(resource: ResourceItem, pos: Int) {
        val dialog = BatchCodeDialog.newInstance(getString(R.string.enter_file_name), getString(R.string.cancel), getString(R.string.rename),
                getString(R.string.please_enter_name_here), false, resource.title)
        dialog.setListener(object : BatchCodeDialogListener {
            override fun onConfirm(code: String) {
                dialog.dismiss()
                viewModel.renameResource(resource.id, code, pos)
            }

            override fun onCancel(text: String) {}
        })
        dialog.show(childFragmentManager, BatchCodeDialog.TAG)
    }

    /**
     * Confirming asks the view model to delete by id, and onDeleteResult then reloads the list.
     */
    private fun showDeleteVideoDialog(resource: ResourceItem) {
        ActionDialog(requireContext(), 4, R.drawable.ic_delete_dialog, getString(R.string.delete_video), getString(R.string.sure_to_delete_video),
                getString(R.string.yes_delete), object : ActionDialog.ActionListener {
            override fun onConfirm(type: Int) {
                viewModel.deleteResources(resource.id)
            }

            override fun onCancel(type: Int) {
            }

        }, true, getString(R.string.cancel_caps), true).show()
    }

    private fun showToggleVisibilityDialog(resource: ResourceItem) {
        // A NO value in the hidden field counts as active. Confirming sends the state wanted.
        val isActive = resource.isHidden == AppConstants.BooleanFlag.NO.value
        // For example, an item whose isHidden equals NO gets the "make inactive" wording, and
        // confirming calls toggleVisibility(id, false). Any other isHidden value gets the "make
        // active" wording and sends true.
        ConfirmDialog.newInstance(getString(R.string.cancel), getString(if (isActive) R.string.make_inactive else R.string.make_active), getString(if (isActive) R.string.make_video_inactive
        else R.string.make_video_active), getString(if (isActive) R.string.video_wont_be_visible else R.string.video_will_be_visible)).apply {
            setListener(object : ConfirmDialog.OnConfirmListener {
                override fun onConfirmed() {
                    dismiss()
                    viewModel.toggleVisibility(resource.id, !isActive)
                }
            })
            show(this@ResourcesFragment.childFragmentManager, ConfirmDialog.TAG)
        }
    }

    /**
     * Opens the login and registration screen through a deeplink, using the guest user type.
     */
    private fun openLoginDeeplink() {
        val deeplinkModel = DeeplinkModel()
        deeplinkModel.screen = "UTIL_LOGIN_REGISTRATION"
        deeplinkModel.paramOne = "level_0"
        DeeplinkNavigator.navigate(requireContext(), deeplinkModel, AppConstants.UserType.GUEST.value)
    }

    /**
     * Passes the current selection so earlier choices appear already chosen, and hides the add
     * option. The result returns under request code 1234.
     */
    private fun openTagSelector() {
        val intent = Intent(activity, SelectTagsActivity::class.java)
        startActivityForResult(intent.putParcelableArrayListExtra("param_selectable_list", viewModel.selectedTags)
                .putExtra("PARAM_SHOW_ADD_OPTION", false), 1234)
    }

    companion object {

        /**
         * These keys must match those read in setupViews. A null batch makes onRefresh load free
         * resources, and id becomes currentId, which is sent as the parent folder to the add and
         * folder screens.
         */
        fun newInstance(batchBaseModel: BatchBaseModel?, coownerSettings: BatchCoownerSettings?, isFreeResource: Boolean, id: Int, isFilterVisible: Boolean = true): ResourcesFragment {
            val frag = ResourcesFragment()
            val bundle = Bundle()
            bundle.putParcelable("PARAM_BATCH_DETAILS", batchBaseModel)
            bundle.putParcelable("PARAM_CO_OWNER_SETTINGS", coownerSettings)
            bundle.putBoolean("PARAM_FREE_RESOURCE", isFreeResource)
            bundle.putBoolean("PARAM_FILTER_VISIBLE", isFilterVisible)
            bundle.putInt("PARAM_ID", id)
            frag.arguments = bundle
            return frag
        }
    }

}
