/*
 * Shows the study material of one batch, or free resources, as folders, uploaded attachments and
 * an optional external link, and lets users who may manage it add, rename, edit and delete
 * entries. onAttach reads the arguments into batch, coownerSettings, isFreeResource and folderId.
 * onCreateView then builds the view model, and setupViews configures it, wires listeners and
 * starts the LiveData observers. User actions call view model methods, and most successful results
 * come back through the observers, which reload the first page with fetchFolders(true). Search
 * text, sort key and selected tags are kept in fields and sent with every fetch, while
 * pendingAttachments holds the files of the upload in progress.
 */
package app.studymaterial2

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.base2.ApiError
import app.base2.PermissionFragment
import app.base2.Status
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.freeresources.FolderModel
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.data.model.freeresources.StudyMaterialModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.common.aboutus.CommonWebViewActivity
import co.valmera.app.ui.common.bottomSheet.MyBottomSheetDTO
import co.valmera.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.thanos.kftpn.R
import upload.ImageUploadDialog
import app.util.ViewUtils
import bottomsheet.AddOptionsBottomSheet
import bottomsheet.BottomSheetCallback
import dialogs.ActionDialog
import dialogs.BatchCodeDialog
import dialogs.ConfirmDialog
import app.util.AppConstants
import app.util.AppLogger
import app.util.AttachmentFactory
import helpers.CommonUtils
import app.util.DeeplinkNavigator
import bindings.FragmentStudyMaterialBinding
import bindings.LayoutHeaderBinding
import bindings.LayoutSearchBinding
import bindings.LayoutSectionBinding
import events.BatchCodeEvent
import analytics.AnalyticsTracker
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Implements the adapter's listener and the bottom sheet callback itself, so for users who are not
 * guests the adapter calls back into this fragment directly.
 */
class StudyMaterialFragment :
    PermissionFragment(),
    StudyMaterialAdapter.AdapterListener,
    BottomSheetCallback {

    /**
     * Created in injectAndInit during onCreateView, so it exists before setupViews and before any
     * observer or fetch runs.
     */
    lateinit var viewModel: StudyMaterialViewModel
    lateinit var viewBinding: FragmentStudyMaterialBinding
    lateinit var sectionBinding: LayoutSectionBinding
    lateinit var searchBinding: LayoutSearchBinding
    lateinit var headerBinding: LayoutHeaderBinding
    /**
     * Created in setupViews; until then showAddOptions has no sheet to show.
     */
    private var bottomSheet: AddOptionsBottomSheet? = null
    /**
     * Anchored to llSortType, which setupViews hides, so this menu is normally reached only
     * through showSortMenu.
     */
    private var sortMenu: PopupMenu? = null
    /**
     * The host activity, set in onAttach and cleared in onDestroy; buildTagsParam sends no tags
     * once it is null.
     */
    private var listener: Listener? = null
    /**
     * Set to CREATED_AT in setupViews and changed only by the sort menu; it is sent with every
     * folder fetch.
     */
    private var sortKey: String? = null
    /**
     * Written only by the debounced search stream, then passed to the fetch and to the adapter
     * with each result.
     */
    var searchQuery: String? = null
    private var adapter: StudyMaterialAdapter? = null
    var batch: BatchBaseModel? = null
    var coownerSettings: BatchCoownerSettings? = null
    private var batchSubscription: io.reactivex.disposables.Disposable? = null
    /**
     * Holds the search subscription; setupSearch disposes any earlier one before making a new
     * container.
     */
    var disposables: io.reactivex.disposables.CompositeDisposable? = null
    private var searchSubject: io.reactivex.subjects.PublishSubject<String>? = null
    /**
     * Read from PARAM_FOLDER_ID with default 0; only at 0 is the external link row counted, shown
     * or offered in the add options.
     */
    var folderId: Int = 0
    var isFreeResource: Boolean = true
    /**
     * The full tag list with per-tag isSelected flags, not only the chosen tags; it is sent to the
     * selector and joined into the fetch parameter.
     */
    private var selectedTags = arrayListOf<NameId>()
    /**
     * True when any tag is flagged selected after the selector returns; it keeps the search bar
     * and total visible on an empty filtered result.
     */
    var hasSelectedTags: Boolean = false

    /**
     * Replaced from each folder response; a non-empty batchStudyMaterialUrl decides whether the
     * link row is shown and the add-link option hidden.
     */
    var studyMaterial: StudyMaterialModel? = null

    /**
     * Attachments built from picked files; after an upload it holds the uploaded result, which is
     * what addAttachments receives.
     */
    val pendingAttachments = arrayListOf<Attachment>()

    /**
     * Registered in setupViews for the API_CREATE_FREE_RES_FOLDER local broadcast and unregistered
     * in onDestroy; any matching broadcast reloads the first page.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            fetchFolders(true)
        }
    }

    /**
     * The host activity must implement this, or onAttach throws; canManage gates the add, edit,
     * delete, open and link menu actions.
     */
    interface Listener {
        fun onTagsFilterChanged(hasTags: Boolean)
        fun onFragmentReady()
        fun canManage(): Boolean
    }

    /**
     * option_1 reopens the link dialog with the current URL and isEdit set, and option_2 asks
     * before removing the link; every item is reported as handled.
     */
    private fun handleExternalLinkMenu(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.option_1 -> showExternalLinkDialog(studyMaterial?.batchStudyMaterialUrl ?: "", true)
            R.id.option_2 -> ActionDialog(
                requireContext(),
                3,
                R.drawable.ic_delete_dialog,
                getString(R.string.remove_confirmation),
                getString(R.string.are_you_sure_wanna_remove_external_link),
                getString(R.string.yes_remove),
                removeExternalLinkListener(this@StudyMaterialFragment),
                true,
                getString(R.string.cancel_caps),
                true
            ).show()
        }
        return true
    }

    /**
     * The dialog's confirm button calls onRetry. It posts an empty URL with isEdit true, so the
     * study material observer sees an empty URL and shows the deleted toast.
     */
    private fun removeExternalLinkListener(fragment: StudyMaterialFragment) =
        object : ActionDialog.ActionListener {
            override fun onRetry(itemPosition: Int) {
                fragment.viewModel.postStudyMaterial(fragment.getBatchCode(), "", true)
            }
            override fun onDismiss(itemPosition: Int) {
            }
        }

    companion object Factory {
        /**
         * Stores the arguments that onAttach reads back. PARAM_FILTER_VISIBLE is read in
         * setupViews, where it sets the view model's editable flag.
         */
        fun newInstance(
            batch: BatchBaseModel?,
            coownerSettings: BatchCoownerSettings?,
            isFreeResource: Boolean,
            folderId: Int,
            isEditable: Boolean = true
        ): StudyMaterialFragment {
            val args = Bundle()
            args.putParcelable("param_batch_details", batch)
            args.putParcelable("param_coowner_settings", coownerSettings)
            args.putBoolean("PARAM_IS_FREE_RESOURCE", isFreeResource)
            args.putBoolean("PARAM_FILTER_VISIBLE", isEditable)
            args.putInt("PARAM_FOLDER_ID", folderId)
            val fragment = StudyMaterialFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Only the editable flag is stored, so onAttach gets a null batch, isFreeResource true and
         * folderId 0 from its defaults.
         */
        fun newFilterInstance(isEditable: Boolean): StudyMaterialFragment {
            val fragment = StudyMaterialFragment()
            val args = Bundle()
            args.putBoolean("PARAM_FILTER_VISIBLE", isEditable)
            fragment.arguments = args
            return fragment
        }
    }

    fun onAddClick(view: View) {
        // The add click is tracked for batch material only, never for free resources.
        if (!isFreeResource) trackEvent("batch_study_material_add_click")
        showAddOptions()
    }

    fun onSearchIconClick(view: View) = openSearch()

    fun onSortClick(view: View) = showSortMenu()

    /**
     * Bound to the filter view. It fetches the tags, and the tags observer then merges them and
     * opens the tag selector.
     */
    fun onRetryClick(view: View) = loadFolderContent()

    /**
     * Used as the adapter's listener for guests. Open, storage retry and the login prompt send
     * them to login, while delete, rename, edit and data change do nothing.
     */
    fun createAdapterListener(): StudyMaterialAdapter.AdapterListener {
        return object : StudyMaterialAdapter.AdapterListener {
            override fun onFolderDelete(folderModel: FolderModel) {
            }

            override fun onAttachmentDelete(attachment: Attachment) {
            }

            override fun onAttachmentRename(attachment: Attachment, position: Int) {
            }

            override fun onDataSetChanged() {
            }

            override fun onFolderEdit(folderModel: FolderModel) {
            }

            override fun getBatchCode(): String = this@StudyMaterialFragment.getBatchCode()

            override fun isFilterVisible() = viewModel.isEditable()

            override fun onStoragePermissionRetry() {
                launchLoginFlow()
            }

            /**
             * Starts the login flow as a side effect and then reports true; the fragment's own
             * override for other users returns false.
             */
            override fun shouldShowLoginPrompt(): Boolean {
                launchLoginFlow()
                return true
            }

            override fun onFolderOpen(folderModel: FolderModel) {
                launchLoginFlow()
            }
        }
    }

    /**
     * Uses the platform PopupMenu anchored to ivMoreOptions, and only when the host says the user
     * can manage.
     */
    fun showExternalLinkMenu() {
        listener?.takeIf { it.canManage() }?.let {
            android.widget.PopupMenu(requireContext(), viewBinding.ivMoreOptions).apply {
                menuInflater.inflate(R.menu.menu_two_options, menu)
                menu.findItem(R.id.option_1).setTitle(R.string.edit)
                menu.findItem(R.id.option_2).setTitle(R.string.delete)
                setOnMenuItemClickListener { item -> handleExternalLinkMenu(item) }
                show()
            }
        }
    }

    /**
     * Reacts only to the sheet tagged ADD_STUDY_MATERIAL_SHEET. Types 4, 1, 2 and 3 come from
     * showAddOptions and mean external link, new folder, image and document. The last three need
     * both camera and storage, or they request them; the image and document codes 2346 and 2345
     * are picked up again in onPermissionResult.
     */
    override fun onBottomSheetOptionSelected(item: MyBottomSheetDTO, msg: String?) {
        if (msg == "ADD_STUDY_MATERIAL_SHEET") {
            bottomSheet?.dismiss()
            when (item.type) {
                4 -> showExternalLinkDialog("", false)
                1 -> {
                    if (isValidInput(Manifest.permission.CAMERA) && isValidInput(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        launchNewFolder(1, null)
                    } else {
                        requestPermissionsLegacy(
                            1,
                            *viewModel.getPermissionItems(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        )
                    }
                }

                2 -> {
                    if (isValidInput(Manifest.permission.CAMERA) && isValidInput(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openImagePicker()
                    } else {
                        requestPermissionsLegacy(
                            2346,
                            *viewModel.getPermissionItems(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        )
                    }
                }

                3 -> {
                    if (isValidInput(Manifest.permission.CAMERA) && isValidInput(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        openDocumentPicker()
                    } else {
                        requestPermissionsLegacy(
                            2345,
                            *viewModel.getPermissionItems(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                        )
                    }
                }
            }
        }
    }

    /**
     * A denial shows the same toast whatever the request code. A grant reopens the picker for 2346
     * or 2345, and for 2347, which comes from checkStoragePermission, it re-enables storage in the
     * adapter when the user is a student.
     */
    override fun onPermissionResult(requestCode: Int, isGranted: Boolean) {
        if (!isGranted) {
            showToast(getString(R.string.camera_and_storage_permission_required_for_viewing_resources))
        } else {
            when (requestCode) {
                2345 -> openDocumentPicker()
                2346 -> openImagePicker()
                2347 -> {
                    adapter?.takeIf { viewModel.isStudent() }?.let {
                        it.setStoragePermission(true)
                        // Rebinds every row so rows already on screen pick up the new storage
                        // flag.
                        it.notifyItemRangeChanged(0, it.itemCount)
                    }
                }
            }
        }
    }

    private fun showRefreshingIndicator() {
        viewBinding.swipeRefreshLayout.isRefreshing = true
    }

    private fun hideRefreshingIndicator() {
        viewBinding.swipeRefreshLayout.isRefreshing = false
    }

    override fun onRefresh2() {
        fetchFolders(true)
        setPermissionPending(true)
    }

    /**
     * Must run after the view exists, since each observer is tied to viewLifecycleOwner. Each
     * stream carries a Status, and LOADING, SUCCESS and ERROR drive the progress views and errors.
     */
    fun observeViewModel() {
        viewModel.getFoldersLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> showRefreshingIndicator()
                Status.SUCCESS -> {
                    hideRefreshingIndicator()
                    // The payload pairs the folder result with a filtered flag; onDataLoaded is
                    // called only for filtered loads, before the content is shown.
                    it.data?.let { (_, isFiltered) ->
                        if (isFiltered) adapter?.onDataLoaded()
                    }
                    showFolderContent(it.data?.first)
                }
                Status.ERROR -> {
                    hideRefreshingIndicator()
                    handleError(it.error)
                }
                else -> {
                }
            }
        }

        viewModel.getStudyMaterialLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    // The payload pairs the posted URL with the edit flag. A non-empty URL gives
                    // the edited or added toast, and an empty URL, as sent by the remove action,
                    // gives the deleted toast.
                    if (ViewUtils.hasText(it.data?.first)) {
                        if (it.data?.second == true) showToast(getString(R.string.external_link_edited_successfully))
                        else showToast(getString(R.string.external_link_added_successfully))
                    } else showToast(getString(R.string.external_link_deleted))
                    fetchFolders(true)
                }

                Status.ERROR -> {
                    hideProgress()
                    handleError(it.error)
                }

                else -> {
                }
            }
        }

        // clearSessionState runs for every status, including loading, and only success reloads the
        // list.
        viewModel.getAddAttachmentLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    clearSessionState()
                    fetchFolders(true)
                }

                Status.ERROR -> {
                    clearSessionState()
                    handleError(it.error)
                }

                else -> clearSessionState()
            }
        }

        viewModel.getDeleteAttachmentLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    fetchFolders(true)
                }

                Status.ERROR -> {
                    hideProgress()
                    handleError(it.error)
                }

                else -> {
                }
            }
        }

        viewModel.getFolderDeleteLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    // A deleted folder reloads the first page, the same as fetchFolders(true).
                    reloadFirstPage()
                }

                Status.ERROR -> {
                    hideProgress()
                    handleError(it.error)
                }

                else -> {
                }
            }
        }

        viewModel.getTagsLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    // Fresh tags are merged with the current selections and the selector opens at
                    // once, so each filter click is one tag fetch and then one selector screen.
                    mergeTags(it.data?.list ?: arrayListOf())
                }
                Status.ERROR -> {
                    hideProgress()
                    handleError(it.error)
                }
                else -> {
                }
            }
        }

        viewModel.getRenameLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                Status.LOADING -> showProgress()
                Status.SUCCESS -> {
                    hideProgress()
                    it.data?.let {
                        // A rename updates that single row in place by position instead of
                        // reloading the list.
                        adapter?.updateItemName(it.updatedName, it.renamedItemPosition)
                        showToast(it.responseMessage)
                    }
                }

                Status.ERROR -> {
                    hideProgress()
                    handleError(it.error)
                }

                else -> {
                }
            }
        }
    }

    /**
     * Shown only when the host allows managing. The link option appears only for batch material at
     * folderId 0 with no stored link, while new folder, image and document are always listed.
     */
    private fun showAddOptions() {
        listener?.takeIf { it.canManage() }?.let {
            val options = arrayListOf<MyBottomSheetDTO>()
            if (!isFreeResource && folderId == 0 && (studyMaterial == null || TextUtils.isEmpty(studyMaterial?.batchStudyMaterialUrl))) {
                options.add(MyBottomSheetDTO(getString(R.string.label_study_material_add_external_link), R.drawable.ic_link, 4))
            }
            options.add(MyBottomSheetDTO(getString(R.string.label_study_material_add_new_folder), R.drawable.ic_folder_plus, 1))
            options.add(MyBottomSheetDTO(getString(R.string.label_upload_image), R.drawable.ic_upload_image, 2))
            options.add(MyBottomSheetDTO(getString(R.string.label_study_material_upload_document), R.drawable.ic_upload_documents, 3))
            bottomSheet?.showOptions(options, "ADD_STUDY_MATERIAL_SHEET")
        }
    }

    fun loadFolderContent() {
        // Free resources fetch tags with an empty batch code, and batch material uses the current
        // batch code.
        viewModel.fetchTags(if (isFreeResource) "" else getBatchCode())
    }

    fun clearSessionState() = AppLogger.clear()

    /**
     * Sets permission and manage flags on the adapter, loads the folders and attachments, then
     * picks the visible sections. The list counts as empty when the adapter holds no items after
     * loading and there is no external link URL.
     */
    fun showFolderContent(result: MultilevelFolderResponse.MultilevelFolder?) {
        adapter?.setStoragePermission(isValidInput(Manifest.permission.WRITE_EXTERNAL_STORAGE))
        adapter?.setCanManage(
            if (isFreeResource) viewModel.hasStudyMaterialAccess() else viewModel.canManageStudyMaterial(
                batch as BatchList,
                coownerSettings
            )
        )
        adapter?.setFolders(result?.folders, searchQuery)
        adapter?.setAttachments(result?.attachments, searchQuery)
        studyMaterial = result?.studyMaterialUrl
        // Example: 0 items with no link gives the empty view, while 0 items with a link takes the
        // content branch and shows only the link row.
        if ((adapter?.itemCount ?: 0) < 1 && (studyMaterial == null || TextUtils.isEmpty(studyMaterial?.batchStudyMaterialUrl))) {
            searchBinding.root.visibility = View.GONE
            viewBinding.llEmptyView.visibility = View.VISIBLE
            sectionBinding.root.visibility = View.GONE

            // Parsed as: free resources need hasStudyMaterialAccess, while batch material needs
            // both isTutor and canManageStudyMaterial.
            if (if (isFreeResource) viewModel.hasStudyMaterialAccess() else viewModel.isTutor() && viewModel.canManageStudyMaterial(batch as BatchList, coownerSettings)) {
                viewBinding.llAddMaterial.visibility = View.VISIBLE
                headerBinding.root.visibility = View.VISIBLE
            } else {
                if (viewModel.isGuest()) {
                    viewBinding.tvEmptyMessage.setText(R.string.this_will_only_accessible_by_your_childs_account)
                    viewBinding.llAddMaterial.visibility = View.GONE
                    headerBinding.root.visibility = View.GONE
                } else {
                    viewBinding.tvEmptyMessage.setText(R.string.not_study_material)
                    viewBinding.llAddMaterial.visibility = View.GONE
                    headerBinding.root.visibility = View.GONE
                }
            }

            // On an empty result while tags are selected, the search bar stays visible and the
            // total, which is 0 plus 0 here, is shown so the filter can still be changed.
            if (hasSelectedTags) {
                searchBinding.root.visibility = View.VISIBLE
                if (result != null) {
                    sectionBinding.tvCount.text = getString(R.string.total_x, (result.foldersCount).plus(result.attachmentsCount))
                    sectionBinding.tvCount.text = String.format(
                        Locale.getDefault(), getString(R.string.total_folder_count), (result.foldersCount).plus(
                            result.attachmentsCount
                        )
                    )
                }
            }
            // A non-blank query turns the empty message into no results and keeps the search bar
            // visible so the query can be edited.
            if (ViewUtils.hasText(searchQuery)) {
                viewBinding.tvEmptyMessage.setText(R.string.no_results_found)
                searchBinding.root.visibility = View.VISIBLE
            }
        } else {
            searchBinding.root.visibility = View.VISIBLE
            if (result != null) {
                // The link counts as one extra item in the total. Example: 3 folders, 2
                // attachments and a link at the top level show a total of 6.
                val externalLinkSize = if (!isFreeResource && folderId == 0 && studyMaterial != null && !TextUtils.isEmpty(
                        studyMaterial?.batchStudyMaterialUrl
                    )
                ) 1 else 0
                sectionBinding.tvCount.text = (externalLinkSize + result.foldersCount + result.attachmentsCount).let {
                    getString(
                        R.string.total_x,
                        it
                    )
                }
            }

            viewBinding.llEmptyView.visibility = View.GONE
            sectionBinding.root.visibility = View.VISIBLE

            if (if (isFreeResource) viewModel.hasStudyMaterialAccess() else viewModel.isTutor() && viewModel.canManageStudyMaterial(batch as BatchList, coownerSettings)) {
                headerBinding.root.visibility = View.VISIBLE
            } else {
                headerBinding.root.visibility = View.GONE
            }
        }

        // Runs after either branch. A stored link at the top level of batch material always shows
        // the link row, hides the empty view and shows search.
        if (!isFreeResource && folderId == 0 && studyMaterial != null && !TextUtils.isEmpty(studyMaterial?.batchStudyMaterialUrl)) {
            viewBinding.llExternalLink.visibility = View.VISIBLE
            viewBinding.tvExternalLinkUrl.text = studyMaterial?.batchStudyMaterialUrl
            viewBinding.tvExternalLinkName.text = studyMaterial?.name
            viewBinding.tvExternalLinkCreatedBy.text = getString(R.string.by_created_name, studyMaterial?.createdByName)
            viewBinding.llEmptyView.visibility = View.GONE
            searchBinding.root.visibility = View.VISIBLE
        } else {
            viewBinding.llExternalLink.visibility = View.GONE
        }
    }

    /**
     * Acts only when the search view is collapsed; it hides the title and expands the field.
     */
    private fun openSearch() {
        if (searchBinding.searchView.isIconified) {
            searchBinding.llSearchTitle.visibility = View.GONE
            searchBinding.searchView.isIconified = false
        }
    }

    private fun showSortMenu() {
        sortMenu?.show()
    }

    fun reloadFirstPage() = fetchFolders(true)

    private fun mergeTags(tags: ArrayList<NameId>) {
        mergeSelectedTags(tags)
        openTagSelector()
    }

    /**
     * Called by the adapter; it grants the storage flag at once, or asks with request code 2347.
     */
    override fun onStoragePermissionRetry() {
        checkStoragePermission()
    }

    override fun onRetryUploadPlaceholder() {
        uploadPendingAttachments()
    }

    override fun onAttachmentDelete(attachment: Attachment) {
        showDeleteAttachmentDialog(attachment)
    }

    override fun onAttachmentRename(attachment: Attachment, position: Int) {
        showRenameDialog(attachment, position)
    }

    override fun onFolderEdit(folderModel: FolderModel) {
        listener?.takeIf { it.canManage() }?.let {
            launchNewFolder(4, folderModel)
        }
    }

    override fun onFolderDelete(folderModel: FolderModel) {
        listener?.takeIf { it.canManage() }?.let {
            showDeleteFolderDialog(folderModel)
        }
    }

    /**
     * Batch material uses the batch's code. Without a batch this fixed label, trailing space
     * included, is sent to the view model instead.
     */
    override fun getBatchCode(): String {
        return batch?.batchCode ?: "Free Study Material "
    }

    /**
     * For users who may manage, opens the folder's detail screen with the same batch, settings and
     * editable flag, and slides it in from the right. Without camera and storage it only requests
     * them.
     */
    override fun onFolderOpen(folderModel: FolderModel) {
        listener?.takeIf { it.canManage() }?.let {
            if (isValidInput(Manifest.permission.CAMERA) && isValidInput(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                MultilevelFolderDetailsActivity.callMe(
                    requireActivity(),
                    folderModel.name,
                    folderModel.id,
                    batch,
                    coownerSettings,
                    isFreeResource,
                    "StudyMaterialFragment",
                    folderModel.tags,
                    viewModel.isEditable()
                )
                requireActivity().overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left)
            } else {
                requestPermissionsLegacy(
                    1,
                    *viewModel.getPermissionItems(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                )
            }
        }
    }

    override fun isFilterVisible() = viewModel.isEditable()

    private fun showRenameDialog(item: Attachment, position: Int) {
        // The split happens at the last dot. Example: notes.v2.pdf gives the name notes.v2 and the
        // extension .pdf, while a name without a dot keeps all of it and gets an empty extension.
        val fileExtension = if (item.fileName.contains(".")) item.fileName.substring(item.fileName.lastIndexOf(".")) else ""
        val fileName = if (item.fileName.contains(".")) item.fileName.substring(0, item.fileName.lastIndexOf(".")) else item.fileName
        val dialog = BatchCodeDialog.newInstance(getString(R.string.enter_file_name), getString(R.string.cancel), getString(R.string.rename), getString(R.string.please_enter_name_here), false, fileName)
        dialog.setCallback(renameAttachmentListener(dialog, this@StudyMaterialFragment, item, fileExtension, position))
        dialog.show(childFragmentManager, BatchCodeDialog.TAG)
    }

    private fun renameAttachmentListener(dialog: BatchCodeDialog, fragment: StudyMaterialFragment, attachment: Attachment, fileExtension: String, position: Int) =
        object : BatchCodeDialog.BatchCodeListener {
            override fun onSubmit(code: String) {
                // The extension removed before editing is added back here so the user cannot
                // change or lose it while renaming.
                fragment.viewModel.renameAttachment(attachment.id ?: 0, code + fileExtension, position)
            }
        }

    /**
     * Prefilled with link, which is empty when adding; isEdit only changes which success toast the
     * observer shows.
     */
    private fun showExternalLinkDialog(link: String, isEdit: Boolean) {
        val dialog = BatchCodeDialog.newInstance(getString(R.string.enter_study_material_link), getString(R.string.cancel), getString(R.string.save), getString(R.string.please_url_here), false, link)
        dialog.setCallback(externalLinkListener(dialog, this@StudyMaterialFragment, isEdit))
        dialog.show(childFragmentManager, BatchCodeDialog.TAG)
    }

    private fun externalLinkListener(dialog: BatchCodeDialog, fragment: StudyMaterialFragment, isEdit: Boolean) =
        object : BatchCodeDialog.BatchCodeListener {
            override fun onSubmit(url: String) {
                fragment.viewModel.postStudyMaterial(fragment.getBatchCode(), url, isEdit)
            }
        }

    /**
     * Sends the whole merged tag list with its flags and hides the add option; the result returns
     * under request code 1234.
     */
    private fun openTagSelector() {
        startActivityForResult(Intent(requireContext(), SelectTagsActivity::class.java).putParcelableArrayListExtra("param_selectable_list", selectedTags).putExtra("PARAM_SHOW_ADD_OPTION", false), 1234)
    }

    /**
     * Allows up to 20 photos with nothing preselected; onActivityResult reads the picks from
     * SELECTED_PHOTOS.
     */
    fun openImagePicker() {
        val selected = arrayListOf<Uri>()
        droidninja.filepicker.FilePickerBuilder.instance
            .setMaxCount(20)
            .setSelectedFiles(selected)
            .d(true)
            .sortDocumentsBy(droidninja.filepicker.models.sort.SortingTypes.NAME)
            .setActivityTheme(R.style.FilePickerTheme)
            .pickPhoto(this)
    }

    /**
     * Same settings as the image picker; the picks are read from SELECTED_DOCS.
     */
    fun openDocumentPicker() {
        val selected = arrayListOf<Uri>()
        droidninja.filepicker.FilePickerBuilder.instance
            .setMaxCount(20)
            .setSelectedFiles(selected)
            .d(true)
            .sortDocumentsBy(droidninja.filepicker.models.sort.SortingTypes.NAME)
            .setActivityTheme(R.style.FilePickerTheme)
            .pickFile(this)
    }

    // Local paths of attachments that have no uploaded url yet
    private fun collectBlankUrlPaths(items: ArrayList<Attachment>) = items.filter { TextUtils.isEmpty(it.url.trim { c -> c <= ' ' }) }.map { it.localPath } as ArrayList<String>

    fun updateSelectedTags(tagsList: ArrayList<NameId>) {
        selectedTags = tagsList
    }

    /**
     * Tags are keyed by id, so the latest server list decides which tags exist, and earlier
     * selections carry over by id. Selected tags missing from the new list are dropped, and a
     * duplicate id keeps its last entry. Example: server ids 5 and 2 with 2 and 9 selected before
     * give 2 (selected) and 5, since SparseArray keeps its keys in ascending order.
     */
    private fun mergeSelectedTags(tags: ArrayList<NameId>) {
        val sparseArray = SparseArray<NameId>()
        tags.forEach {
            sparseArray.put(it.id, it)
        }
        selectedTags.forEach {
            if (it.isSelected) sparseArray[it.id]?.setIsSelected(true)
        }
        val mergedTags = arrayListOf<NameId>()
        for (i in 0 until sparseArray.size()) {
            mergedTags.add(sparseArray.valueAt(i))
        }
        selectedTags = mergedTags
    }

    /**
     * Tracking events
     */
    fun trackEvent(eventName: String, attachmentType: String = "") {
        // Any failure while building or sending the event, such as requireContext on a detached
        // fragment, is logged and never thrown.
        try {
            val map = hashMapOf<String, Any>()
            // tutor_id is added only for tutors, and attachment_type only for the added event; the
            // screen name tells free resources from batch material.
            if (viewModel.isTutor()) viewModel.getUserModel().id?.let { map["tutor_id"] = it }
            batch?.batchId?.let { map["batch_id"] = it }
            batch?.name?.let { map["batch_name"] = it }
            if (eventName == "batch_study_material_added") map["attachment_type"] = attachmentType
            map["screen_name"] = if (isFreeResource) "free_study_material_screen" else "batch_study_material_screen"
            AnalyticsTracker.track(eventName, map, requireContext())
        } catch (e: Exception) {
            AppLogger.w(e)
        }
    }

    /**
     * The view model is given the batch id, resource type (1 batch, 0 free) and folder before any
     * fetch. After that the sheet, sort menu and search are built, and the header, add and
     * more-options views are shown only to users who may manage.
     */
    override fun setupViews(view: View) {
        setupClickListeners()
        observeViewModel()
        if (!isFreeResource) viewModel.setBatchId(batch?.batchId ?: 0)
        viewModel.setResourceType(if (!isFreeResource) 1 else 0)
        viewModel.setFolderId(folderId)
        bottomSheet = AddOptionsBottomSheet(childFragmentManager, this, false)
        setupSortMenu()
        setupSearch()
        if (if (isFreeResource) viewModel.hasStudyMaterialAccess() else viewModel.canManageStudyMaterial(batch as BatchList, coownerSettings)) {
            headerBinding.root.visibility = View.VISIBLE
            viewBinding.llAddMaterial.visibility = View.VISIBLE
            viewBinding.ivMoreOptions.visibility = View.VISIBLE
        } else {
            // Guests get the empty view with the child-account message, the banner, and no search
            // bar.
            if (viewModel.isGuest()) {
                viewBinding.llEmptyView.visibility = View.VISIBLE
                viewBinding.tvEmptyMessage.setText(R.string.this_will_only_accessible_by_your_childs_account)
                sectionBinding.banner.let { ViewUtils.show(it) }
                searchBinding.root.visibility = View.GONE
            }
            headerBinding.root.visibility = View.GONE
            viewBinding.llAddMaterial.visibility = View.GONE
            viewBinding.ivMoreOptions.visibility = View.GONE
        }

        if (!isFreeResource) headerBinding.tvHeaderInfo.text = getString(R.string.file_will_be_visible_all_students_in_batch)

        // For a guest, the adapter gets the object from createAdapterListener, whose open,
        // retry and prompt actions start the login flow and whose delete and edit actions do
        // nothing. Otherwise, the fragment handles these actions itself.
        adapter = StudyMaterialAdapter(arrayListOf(), arrayListOf(), if (viewModel.isGuest()) createAdapterListener() else this@StudyMaterialFragment).apply {
            setFreeResource(isFreeResource)
            viewBinding.rvStudyMaterial.adapter = this
        }.also { adapter ->
            adapter.setCanManage(if (isFreeResource) viewModel.hasStudyMaterialAccess() else viewModel.canManageStudyMaterial(batch as BatchList, coownerSettings))
        }

        viewBinding.rvStudyMaterial.layoutManager = LinearLayoutManager(requireContext())
        // Pagination is detected on the outer NestedScrollView, because nested scrolling is
        // switched off for the list on the next lines.
        viewBinding.nestedScrollView.viewTreeObserver.addOnScrollChangedListener { onScrollChanged() }
        androidx.core.view.ViewCompat.setNestedScrollingEnabled(viewBinding.rvStudyMaterial, false)
        // Pull to refresh runs through onPullToRefresh, which reloads from the first page.
        viewBinding.swipeRefreshLayout.setOnRefreshListener { onPullToRefresh() }
        sortKey = AppConstants.SortField.CREATED_AT.value

        sectionBinding.tvCount.setText(R.string.folder)
        // The sort row is hidden here, so sortKey usually stays at CREATED_AT unless showSortMenu
        // is called.
        sectionBinding.llSortType.let { ViewUtils.hide(it) }

        // The tag filter is offered for free resources only.
        if (isFreeResource) {
            sectionBinding.llFilter.let { ViewUtils.show(it) }
        } else {
            sectionBinding.llFilter.let { ViewUtils.hide(it) }
        }

        // The host is told the fragment is ready only after adapter, listeners and view model
        // settings are in place.
        listener?.onFragmentReady()
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(refreshReceiver, IntentFilter("API_CREATE_FREE_RES_FOLDER"))
        viewBinding.ivMoreOptions.setOnClickListener { onMoreOptionsClick(it) }
        viewBinding.llExternalLink.setOnClickListener { openExternalLink(it) }
        subscribeToBatchUpdates()
        // Set last, from PARAM_FILTER_VISIBLE with default true; isFilterVisible and launched
        // screens read this flag.
        viewModel.setEditable(requireArguments().getBoolean("PARAM_FILTER_VISIBLE", true))
    }

    /**
     * Subscribes to the application's event bus for the fragment's whole life; onDestroy disposes
     * the subscription kept in batchSubscription.
     */
    private fun subscribeToBatchUpdates() {
        batchSubscription = io.reactivex.disposables.CompositeDisposable()
        batchSubscription = (requireActivity().applicationContext as ValmeraApplication).getEventBus().toObservable().subscribe {
            onBatchUpdated(it)
        }
    }

    /**
     * Only BatchCodeEvent is handled, and only for batch material, so later calls to getBatchCode
     * send the new code. Every other event is ignored.
     */
    fun onBatchUpdated(event: Any?) {
        when (event) {
            is BatchCodeEvent -> if (!isFreeResource) {
                batch?.batchCode = event.code
            }
        }
    }

    /**
     * Action 1 creates a folder inside the current folder, and action 4 edits an existing folder
     * with its id, name and tags and parent -1. Both use request code 123, and the batch id is -1
     * when there is no batch.
     */
    fun launchNewFolder(action: Int, folderModel: FolderModel?) {
        when (action) {
            1 -> startActivityForResult(Intent(requireActivity(), NewFolderActivity::class.java).putExtra("PARAM_TYPE", 1).putExtra("PARAM_FILTER_VISIBLE", viewModel.isEditable()).putExtra("PARAM_BATCH_RESOURCE_ID", batch?.batchId ?: -1).putExtra("PARAM_PARENT_FOLDER", folderId), 123)
            4 -> startActivityForResult(Intent(requireActivity(), NewFolderActivity::class.java).putExtra("PARAM_TYPE", 4).putExtra("PARAM_BATCH_RESOURCE_ID", batch?.batchId ?: -1).putExtra("PARAM_PARENT_FOLDER", -1).putExtra("PARAM_ID", folderModel?.id).putExtra("PARAM_NAME", folderModel?.name).putExtra("PARAM_FILTER_VISIBLE", viewModel.isEditable()).putParcelableArrayListExtra("PARAM_TAGS", folderModel?.tags), 123)
        }
    }

    /**
     * Shown on the activity's fragment manager, while the attachment dialog uses the child
     * manager.
     */
    fun showDeleteFolderDialog(folderModel: FolderModel) {
        val dialog = ConfirmDialog.newInstance(getString(R.string.cancel), getString(R.string.delete), getString(R.string.delete_folder), null)
        dialog.setListener(deleteFolderListener(dialog, this@StudyMaterialFragment, folderModel))
        dialog.show(requireActivity().supportFragmentManager, ConfirmDialog.TAG)
    }

    private fun deleteFolderListener(dialog: ConfirmDialog, fragment: StudyMaterialFragment, folderModel: FolderModel) =
        object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                fragment.viewModel.deleteFolder(folderModel.id)
            }
        }

    private fun showDeleteAttachmentDialog(attachment: Attachment) {
        val dialog = ConfirmDialog.newInstance(getString(R.string.cancel), getString(R.string.delete), getString(R.string.delete_the_attachment), null)
        dialog.setListener(deleteAttachmentListener(dialog, this@StudyMaterialFragment, attachment))
        dialog.show(childFragmentManager, ConfirmDialog.TAG)
    }

    private fun deleteAttachmentListener(dialog: ConfirmDialog, fragment: StudyMaterialFragment, attachment: Attachment) =
        object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                fragment.viewModel.deleteAttachment(attachment)
            }
        }

    /**
     * Result codes: 456 and 123 reload, 233 and 234 bring picked photos and documents to upload,
     * and 1234 brings the tag selection back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 456 && resultCode == Activity.RESULT_OK) {
            fetchFolders(true)
        } else if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // Counts as an added-folder event only when the result sets IS_BATCH_NEW_FOLDER; the
            // list reloads either way.
            if (data != null && data.getBooleanExtra("IS_BATCH_NEW_FOLDER", false)) trackEvent("batch_study_material_added", "Add New Folder")
            fetchFolders(true)
        } else if (requestCode == 233) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS") != null && (data.getStringArrayListExtra("SELECTED_PHOTOS")?.size ?: 0) > 0) {
                if (viewModel.isTutor()) trackEvent("batch_study_material_added", "Photo")
                val files = data.getParcelableArrayListExtra<Uri>("SELECTED_PHOTOS")
                // Earlier attachments are cleared so only this pick is uploaded.
                pendingAttachments.clear()
                if (files != null) {
                    files.forEach { uri ->
                        val attachment = AttachmentFactory.createAttachment(uri.toString(), requireContext())
                        pendingAttachments.add(attachment)
                    }
                    uploadPendingAttachments()
                }
            }
        } else if (requestCode == 234) {
            if (resultCode == Activity.RESULT_OK && data != null && data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS") != null && (data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS")?.size ?: 0) > 0) {
                if (viewModel.isTutor()) trackEvent("batch_study_material_added", "Document")
                val files = data.getParcelableArrayListExtra<Uri>("SELECTED_DOCS")
                pendingAttachments.clear()
                if (files != null) {
                    files.forEach { uri ->
                        val attachment = AttachmentFactory.createAttachment(uri.toString(), requireContext())
                        pendingAttachments.add(attachment)
                    }
                    uploadPendingAttachments()
                }
            }
        } else if (requestCode == 1234 && resultCode == Activity.RESULT_OK) {
            // A missing result list clears the selection; hasSelectedTags and the filter icon
            // follow what is chosen.
            selectedTags = data?.getParcelableArrayListExtra("PARAM_ITEMS") ?: arrayListOf()
            updateSelectedTags(selectedTags)
            reloadFirstPage()
            hasSelectedTags = selectedTags.any { it.isSelected }
            listener?.onTagsFilterChanged(hasSelectedTags)
            if (hasSelectedTags) sectionBinding.ivFilter.setBackgroundResource(R.drawable.ic_filter_green_dot_color_stroke) else sectionBinding.ivFilter.setBackgroundResource(R.drawable.ic_filter_outline)
        }
    }

    /**
     * Sets the adapter's storage flag right away. When storage is missing it also asks with 2347,
     * and onPermissionResult re-enables the flag on a grant.
     */
    fun checkStoragePermission() {
        if (isValidInput(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            adapter?.setStoragePermission(true)
        } else {
            adapter?.setStoragePermission(false)
            requestPermissionsLegacy(
                2347,
                *viewModel.getPermissionItems(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            )
        }
    }

    /**
     * Sends the user to the login and registration screen through a deeplink with GUEST as the
     * user type.
     */
    fun launchLoginFlow() {
        val model = DeeplinkModel()
        model.screen = "UTIL_LOGIN_REGISTRATION"
        model.paramOne = "level_0"
        DeeplinkNavigator.navigate(requireContext(), model, AppConstants.UserType.GUEST.value)
    }

    /**
     * Only attachments whose URL is blank after trimming are sent, so entries that already have a
     * URL are skipped on a retry. When nothing is left, no dialog opens.
     */
    private fun uploadPendingAttachments() {
        val paths = collectBlankUrlPaths(pendingAttachments)
        val count = paths.size
        if (count > 0) {
            ImageUploadDialog(
                requireContext(),
                paths,
                viewModel.getDataManager(),
                object : ImageUploadDialog.UploadListener {
                    override fun onCancel() {
                        pendingAttachments.clear()
                        showToast(getString(R.string.attachment_upload_cancelled))
                    }

                    override fun onComplete(result: ArrayList<Attachment>) {
                        pendingAttachments.clear()
                        pendingAttachments.addAll(result)
                        // The result count is measured against the paths sent. Example: 5 sent
                        // with 2 flagged gives the partial message, 5 flagged gives the all-failed
                        // message, and 0 flagged passes the whole result to addAttachments.
                        val failed = countUploadedAttachments(result)
                        if (failed > 0) {
                            showUploadFailure(failed, failed == count)
                        } else {
                            viewModel.addAttachments(pendingAttachments)
                        }
                    }
                }
            ).show()
        }
    }

    /**
     * Try again runs the upload again over pendingAttachments; dismiss clears them so nothing
     * stays queued.
     */
    private fun showUploadFailure(failed: Int, allFailed: Boolean) {
        val message = if (allFailed) {
            getString(R.string.selected_files_failed_to_upload)
        } else {
            "$failed${getString(R.string.x_files_failed_to_upload)}"
        }

        ActionDialog(
            requireContext(),
            3,
            R.drawable.ic_error,
            getString(R.string.failed_to_upload),
            message,
            getString(R.string.try_again_caps),
            object : ActionDialog.ActionListener {
                override fun onDismiss(itemPosition: Int) {
                    pendingAttachments.clear()
                }

                override fun onRetry(itemPosition: Int) {
                    uploadPendingAttachments()
                }
            },
            true,
            getString(R.string.dismiss),
            true
        ).show()
    }

    /**
     * Counts entries whose isUploaded equals 2; onComplete treats a nonzero count as a failure.
     */
    private fun countUploadedAttachments(attachments: ArrayList<Attachment>): Int {
        var uploadedCount = 0
        attachments.forEach {
            if (it.isUploaded == 2) {
                uploadedCount += 1
            }
        }
        return uploadedCount
    }

    private fun handleError(error: Throwable?) {
        // The API message is shown when the error carries one; any other error calls onError with
        // null.
        if (error is ApiError && error.apiResource != null && ViewUtils.hasText(error.apiResource.message)) onError(error.apiResource.message) else onError(null)
    }

    /**
     * Injection must happen before the factory is read, since vmFactory is supplied by inject.
     */
    fun injectAndInit(view: View) {
        buildComponent().inject(this)
        setParentView2(view as ViewGroup)
        viewModel = ViewModelProvider(this, vmFactory)[StudyMaterialViewModel::class.java]
    }

    /**
     * Throws when the host activity does not implement Listener. requireArguments throws when no
     * arguments were set, which both factory methods prevent.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is Listener) throw RuntimeException("$context must implement OnFragmentInteractionListener")
        this.listener = context
        requireArguments().apply {
            batch = getParcelable("param_batch_details")
            coownerSettings = getParcelable("param_coowner_settings")
            isFreeResource = getBoolean("PARAM_IS_FREE_RESOURCE", true)
            folderId = getInt("PARAM_FOLDER_ID", 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with the fragment's own inflater and no container; the section, search and
        // header bindings are the layouts included in it.
        viewBinding = FragmentStudyMaterialBinding.inflate(layoutInflater)
        sectionBinding = viewBinding.layoutSection
        searchBinding = viewBinding.llCommonSearchView
        headerBinding = viewBinding.layoutHeader
        with(viewBinding.root) {
            injectAndInit(this)
            return this
        }
    }

    /**
     * Mirrors setupViews: the receiver is unregistered and the bus and search subscriptions are
     * disposed so they no longer call back into the fragment.
     */
    override fun onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(refreshReceiver)
        listener = null
        batchSubscription?.takeIf { !it.isDisposed }?.dispose()
        disposables?.takeIf { !it.isDisposed }?.dispose()
        super.onDestroy()
    }

    /**
     * Shows the title again; returning false lets SearchView carry out its normal close.
     */
    private fun onSearchClosed(): Boolean {
        searchBinding.llSearchTitle.visibility = View.VISIBLE
        return false
    }

    override fun shouldShowLoginPrompt() = false

    override fun onDataSetChanged() {
    }

    private fun onSearchOpened(view: View) {
        searchBinding.llSearchTitle.visibility = View.GONE
    }

    /**
     * Losing focus with an empty query collapses the field and shows the title again; a non-empty
     * query stays open.
     */
    private fun onSearchFocusChanged(view: View, hasFocus: Boolean) {
        if (!hasFocus && !ViewUtils.hasText(searchBinding.searchView.query.toString())) {
            searchBinding.searchView.onActionViewCollapsed()
            searchBinding.llSearchTitle.visibility = View.VISIBLE
        }
    }

    private fun setupClickListeners() {
        headerBinding.llAdd.setOnClickListener(this::onAddClick)
        searchBinding.ivSearch.setOnClickListener(this::onSearchIconClick)
        sectionBinding.llSortType.setOnClickListener(this::onSortClick)
        // The filter view starts loadFolderContent, which fetches tags and then opens the
        // selector.
        sectionBinding.llFilter.setOnClickListener(this::onRetryClick)
    }

    private fun setupSortMenu() {
        sortMenu = PopupMenu(requireContext(), sectionBinding.llSortType)
        sortMenu?.inflate(R.menu.menu_sort)
        sortMenu?.setOnMenuItemClickListener(this::onSortMenuItemClick)
    }

    /**
     * Each change in the query text goes into a subject that is debounced by 750 ms, so typing abc
     * quickly triggers one reload with abc. The result is delivered on the main thread, where it
     * sets searchQuery and reloads the first page.
     */
    private fun setupSearch() {
        searchBinding.searchView.findViewById<View>(com.draw.vj.R.id.search_plate).setBackgroundColor(ContextCompat.getColor(requireContext(), com.otpless.R.color.white))
        searchSubject = io.reactivex.subjects.PublishSubject.create()
        // Disposes any earlier search subscription so that running setup again leaves only one
        // stream active.
        disposables?.dispose()
        disposables = io.reactivex.disposables.CompositeDisposable()
        searchSubject
            ?.debounce(750, TimeUnit.MILLISECONDS)
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.let { observable ->
                observable.subscribe(
                    {
                        searchQuery = it
                        reloadFirstPage()
                    },
                    { throwable -> throwable.printStackTrace() }
                ).also { disposable -> disposables?.add(disposable) }
            }
        searchBinding.searchView.setOnCloseListener(this::onSearchClosed)
        searchBinding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = false
            override fun onQueryTextChange(newText: String): Boolean {
                searchSubject?.onNext(newText)
                return true
            }
        })
        searchBinding.searchView.setOnSearchClickListener(this::onSearchOpened)
        searchBinding.searchView.setOnQueryTextFocusChangeListener(this::onSearchFocusChanged)
    }

    private fun onScrollChanged() {
        // Next page when the list's bottom lines up with the scroll view's visible bottom.
        // Example: a list bottom of 2400, height 800 and scrollY 1600 give 0, so more is loaded
        // unless a load is running or nothing is left.
        if (viewBinding.nestedScrollView.findViewById<View>(R.id.rv_study_material).bottom - (viewBinding.nestedScrollView.height + viewBinding.nestedScrollView.scrollY) == 0) {
            if (!viewModel.isLoading() && viewModel.hasMore()) fetchFolders(false)
        }
    }

    private fun onPullToRefresh() {
        // The swipe spinner is stopped at once; the LOADING state of the folder stream shows it
        // again.
        viewBinding.swipeRefreshLayout.isRefreshing = false
        reloadFirstPage()
    }

    private fun onMoreOptionsClick(view: View) = showExternalLinkMenu()

    private fun openExternalLink(view: View) {
        if (studyMaterial != null && !TextUtils.isEmpty(studyMaterial?.batchStudyMaterialUrl)) {
            startActivity(Intent(requireActivity(), CommonWebViewActivity::class.java).putExtra("PARAM_URL", studyMaterial?.batchStudyMaterialUrl))
        }
    }

    /**
     * The name sort uses NAME for free resources and TITLE for batch material; items this menu
     * does not know return false.
     */
    private fun onSortMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.sort_option_recently_added -> {
                sortKey = AppConstants.SortField.CREATED_AT.value
                fetchFolders(true)
                return true
            }

            R.id.sort_option_name -> {
                sortKey = if (isFreeResource) AppConstants.SortField.NAME.value else AppConstants.SortField.TITLE.value
                fetchFolders(true)
                return true
            }
        }
        return false
    }

    private fun fetchFolders(isFirst: Boolean) {
        // Skipped before the view model exists and for guests. isFirst is false only for scroll
        // pagination, and each call sends the current tags, query and sort key.
        if (::viewModel.isInitialized && !viewModel.isGuest()) viewModel.fetchFolders(
            isFirst,
            buildTagsParam(),
            searchQuery,
            sortKey
        )
    }

    /**
     * Gives null once the listener is cleared in onDestroy, so any later fetch goes without a tag
     * filter.
     */
    private fun buildTagsParam() = if (listener != null) CommonUtils.joinTags(selectedTags) else null
}
