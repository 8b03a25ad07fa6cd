package app.batch.details

import android.view.View
import app.base2.PermissionFragment
import app.base2.Status
import app.databinding.BatchDetailBinding
import extensions.isTrue
import app.util.DeeplinkRouter
import app.util.ZoomLauncher
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.common.deeplink.ParamList
import co.thanos.app.R

class OverviewFragment : PermissionFragment() {

    private lateinit var binding: BatchDetailBinding

    private lateinit var viewModel: BatchDetailViewModel

    private var batch: BatchList? = null
    private var coownerSettings: BatchCoownerSettings? = null
    private var deeplinkHandled = false

    companion object {
        private const val PARAM_BATCH_NAME = "PARAM_BATCH_NAME"
    }

    fun handleDeeplink(deeplinkModel: DeeplinkModel) {
        // The flag is set before any routing, so it stays true even when the screen matches no
        // branch below and nothing opens.
        deeplinkHandled = true
        with(deeplinkModel) {
            // In this mode the live class screens pick their launcher by the meeting stack type
            if (viewModel.dataManager.getLiveStackMode() == 1) {
                // Inside this with block the local paramList shadows the model's own paramList
                // property, so the stackType checks below read the ParamList result, not the model
                // field.
                val paramList = com.google.gson.Gson().fromJson(paramList, ParamList::class.java)
                // The batch name goes into paramSeven before any intent is built, so intents made
                // from the model carry it as well as the PARAM_BATCH_NAME extra.
                deeplinkModel.paramSeven = batch?.name
                // Screens not listed here do nothing in this mode.
                when (screen) {
                    "MM_SCHEDULED" -> {
                        // stackType is compared by exact string; any other value, including null,
                        // falls to openDeeplink.
                        if (paramList.stackType == "agora") {
                            startActivity(
                                DeeplinkRouter
                                    .createIntent(requireContext(), deeplinkModel)
                                    ?.putExtra(PARAM_BATCH_NAME, batch?.name)
                            )
                        } else if (paramList.stackType == "hms") {
                            // This branch calls startActivity only when createIntent returns an
                            // intent.
                            DeeplinkRouter
                                .createIntent(requireContext(), deeplinkModel)
                                ?.apply {
                                    startActivity(
                                        putExtra(PARAM_BATCH_NAME, batch?.name)
                                    )
                                }
                        } else
                            DeeplinkRouter.openDeeplink(requireContext(), deeplinkModel)
                    }
                    "MM_NEW_SCHEDULED" -> {
                        if (paramList.stackType == "agora") {
                            startActivity(
                                DeeplinkRouter
                                    .createIntent(requireContext(), deeplinkModel)
                                    ?.putExtra(PARAM_BATCH_NAME, batch?.name)
                            )
                        } else if (paramList.stackType == "hms") {
                            startActivity(
                                DeeplinkRouter
                                    .createIntent(requireContext(), deeplinkModel)
                                    ?.putExtra(PARAM_BATCH_NAME, batch?.name)
                            )
                        } else
                            DeeplinkRouter.openDeeplink(requireContext(), deeplinkModel)
                    }
                    "MM_LIVE_NEW" -> {
                        if (paramList.stackType == "agora") {
                            startActivity(
                                DeeplinkRouter
                                    .createIntent(requireContext(), deeplinkModel)
                                    ?.putExtra(PARAM_BATCH_NAME, batch?.name)
                            )
                        } else if (paramList.stackType == "hms") {
                            startActivity(
                                DeeplinkRouter
                                    .createIntent(requireContext(), deeplinkModel)
                                    ?.putExtra(PARAM_BATCH_NAME, batch?.name)
                            )
                        } else
                            DeeplinkRouter.openDeeplink(requireContext(), deeplinkModel)
                    }
                    "MM_LIVE" -> {
                        // MM_LIVE has no fallback branch, so a stackType other than agora or hms
                        // opens nothing.
                        if (paramList.stackType == "agora") {
                            startActivity(
                                DeeplinkRouter
                                    .createIntent(requireContext(), deeplinkModel)
                                    ?.putExtra(PARAM_BATCH_NAME, batch?.name)
                            )
                        } else if (paramList.stackType == "hms") {
                            startActivity(
                                DeeplinkRouter
                                    .createIntent(requireContext(), deeplinkModel)
                                    ?.putExtra(PARAM_BATCH_NAME, batch?.name)
                            )
                        }
                    }
                }
            } else {
                // Same batch-name tagging as the other mode, before the intent is built.
                deeplinkModel.paramSeven = batch?.name
                // Only the two AGORA screens get the batch name extra; every other screen goes
                // through openDeeplink.
                when (deeplinkModel.screen) {
                    "AGORA_NEW",
                    "AGORA_LIVE" -> {
                        startActivity(
                            DeeplinkRouter
                                .createIntent(requireContext(), deeplinkModel)
                                ?.putExtra(PARAM_BATCH_NAME, batch?.name)
                        )
                    }
                    else -> {
                        DeeplinkRouter.openDeeplink(requireContext(), deeplinkModel)
                    }
                }
            }
        }
    }

    /**
     * The owner check wins first; a null batch or ownerId makes it false, so the result then rests
     * on the co-owner attendance permission alone.
     */
    fun isAttendanceAllowed() = (batch?.ownerId?.let { viewModel.isCurrentUser(it) } == true)
            || coownerSettings?.attendancePermission.isTrue()

    /**
     * Same rule as isAttendanceAllowed, using the student management permission instead.
     */
    fun isStudentManagementAllowed() = (batch?.ownerId?.let { viewModel.isCurrentUser(it) } == true)
            || coownerSettings?.studentManagementPermission.isTrue()

    fun hideContentViews() {
        // Hides all five content sections; the empty state is shown or hidden separately.
        binding.headerContainer.visibility = View.GONE
        binding.detailsContainer.visibility = View.GONE
        binding.optionsContainer.visibility = View.GONE
        binding.infoContainer.visibility = View.GONE
        binding.footerContainer.visibility = View.GONE
    }

    fun hideEmptyState() {
        binding.layoutEmpty.emptyContainer.visibility = View.GONE
    }

    fun observeViewModel() {
        // Observers use the fragment itself as lifecycle owner, so callbacks stop once it is
        // destroyed.
        viewModel.batchLiveData.observe(this) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgress()
                }
                Status.SUCCESS -> {
                    hideProgress()
                    // A success with null data hides progress but leaves the shown batch
                    // unchanged.
                    resource.data?.apply {
                        showBatch(this)
                    }
                }
                Status.ERROR -> {
                    hideProgress()
                }
            }
        }
        viewModel.studentBatchLiveData.observe(this) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgress()
                }
                Status.SUCCESS -> {
                    hideProgress()
                    resource.data?.apply {
                        bindBatchDetails(this)
                    }
                }
                Status.ERROR -> {
                    hideProgress()
                }
            }
        }

        viewModel.sessionStatusLiveData.observe(this) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgress()
                }

                Status.SUCCESS -> {
                    hideProgress()
                    // Session and study material deletes both show the same delete message, then
                    // reload.
                    onTabSelected(messageRes = R.string.delete_success)
                    refreshData()
                }
                Status.ERROR -> {
                    hideProgress()
                }
            }
        }

        viewModel.studyMaterialLiveData.observe(this) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgress()
                }

                Status.SUCCESS -> {
                    hideProgress()
                    onTabSelected(messageRes = R.string.delete_success)
                    refreshData()
                }
                Status.ERROR -> {
                    hideProgress()
                }
            }
        }
        viewModel.archiveLiveData.observe(this) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgress()
                }

                Status.SUCCESS -> {
                    hideProgress()
                    resource.data?.apply {
                        // The returned value decides the message; refreshData still runs when data
                        // is null.
                        if (isTrue()) {
                            onTabSelected(messageRes = R.string.batch_archived)
                        } else {
                            onTabSelected(messageRes = R.string.batch_unarchived)
                        }
                    }
                    refreshData()
                }
                Status.ERROR -> {
                    hideProgress()
                }
            }
        }

        viewModel.zoomHelper.zoomSessionLiveData.observe(this) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgress()
                }
                Status.SUCCESS -> {
                    hideProgress()
                    resource.data?.sessionId?.let {
                        viewModel.dataManager.setZoomSessionId(it.toInt())
                    }
                    resource.data?.zAccessToken?.let {
                        viewModel.dataManager.setZoomAccessToken(it)
                    }
                    resource.data?.zRefreshToken?.let {
                        viewModel.dataManager.setZoomRefreshToken(it)
                    }
                    // The user's name and id are written into the session data before startMeeting
                    // reads it; with null data these writes are skipped and null is passed on.
                    resource.data?.zoomUserName = viewModel.currentUser.name
                    resource.data?.zoomUserId = viewModel.currentUser.id.toString()
                    ZoomLauncher.startMeeting(
                        context, resource.data,
                        ErrorDisplayAction(this)
                    )
                }
                Status.ERROR -> {
                    hideProgress()
                    // A failed session request falls back to reloading the batch details.
                    viewModel.fetchBatchDetails(batchCode = batch?.batchCode)
                }
            }
        }

        viewModel.zoomHelper.zoomAuthLiveData.observe(this) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgress()
                }
                Status.SUCCESS -> {
                    hideProgress()
                    // The access token is stored even if data is null, while the refresh token is
                    // stored only when present.
                    viewModel.dataManager.setZoomAccessToken(resource.data?.accessToken)
                    resource.data?.refreshToken?.let {
                        viewModel.dataManager.setZoomRefreshToken(it)
                    }
                    // Batch details reload after auth whether it succeeded or failed.
                    viewModel.fetchBatchDetails(batchCode = batch?.batchCode)
                }
                Status.ERROR -> {
                    hideProgress()
                    viewModel.fetchBatchDetails(batchCode = batch?.batchCode)
                }
            }
        }

        viewModel.zoomHelper.zoomRefreshLiveData.observe(this) { resource ->
            when (resource.status) {
                Status.LOADING -> {
                    showProgress()
                }
                Status.SUCCESS -> {
                    hideProgress()
                    // onRefresh runs on both success and failure of the token refresh.
                    onRefresh()
                }
                Status.ERROR -> {
                    hideProgress()
                    onRefresh()
                }
            }
        }
    }
}
