/*
 * Shows the virtual background list and lets the user pick, add or remove backgrounds. Each action
 * goes to the use case held by the view model, and the list is redrawn when that use case reports
 * a change. Adding an image starts with a storage permission check, then opens a photo picker
 * under one request code, and the picked URIs come back in onActivityResult. If permission is
 * granted while the fragment is not resumed, a flag is set and the picker opens on the next
 * onResume. The list is also redrawn on every uiState emission, which is collected only while the
 * view is resumed.
 */
package us.zoom.feature.videoeffects.ui.virtualbackground

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.feature.videoeffects.ui.ZmAbsVideoEffectsFragment
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.proguard.PhotoPicker
import us.zoom.proguard.VirtualBackgroundItem
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmToast
import us.zoom.uicommon.utils.ZmPermissionUIUtils
import us.zoom.videomeetings.R

class ZmVirtualBackgroundFragment : ZmAbsVideoEffectsFragment() {

    companion object {
        private const val TAG = "ZmVirtualBackgroundFragment"
        private const val MAX_SELECTED_IMAGE_COUNT_FOR_ZOOM_PHOTO_PICKER = 1
        /**
         * Shared by the permission request and the picker launch, so both result callbacks
         * recognise the add flow by this one value.
         */
        private const val REQUEST_CODE_CHOOSE_PICTURE = 1000
    }

    /**
     * Set when storage permission is granted while the fragment is not resumed; onResume reads it,
     * runs the add flow once and clears it.
     */
    private var tryOpenSelectPageOnResume = false

    /**
     * Assigned in onCreate; being lateinit, any access before that throws.
     */
    private lateinit var viewModel: ZmVirtualBackgroundViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val videoEffectsDI = ZmVideoEffectsServiceImpl.instance().getVideoEffectsDiContainer()
        // Built by the factory from the video effects container, which supplies the use case and
        // event emitter.
        viewModel = ViewModelProvider(
            this,
            videoEffectsDI.virtualBackgroundViewModelFactory
        )[ZmVirtualBackgroundViewModel::class.java]
    }

    private fun onClickBtnAdd() {
        ZmLog.info(TAG, "onClickBtnAdd() called")
        // The picker is opened only when this check returns true; otherwise this method does
        // nothing more, and the flow continues in onRequestPermissionsResult under the same
        // request code.
        if (ZmPermissionUIUtils.checkStoragePermission(
                this,
                REQUEST_CODE_CHOOSE_PICTURE
            )
        ) {
            // Launch failures are logged and swallowed, so a device without a picker leaves the
            // screen unchanged.
            try {
                PhotoPicker.choosePhoto(
                    this,
                    R.string.zm_select_a_image,
                    REQUEST_CODE_CHOOSE_PICTURE
                )
            } catch (e: ActivityNotFoundException) {
                ZmLog.error(
                    TAG,
                    e,
                    "onClickAddBtn, choosePhoto failed, no system photo picker"
                )
            } catch (e: Exception) {
                ZmLog.error(
                    TAG,
                    e,
                    "onClickAddBtn, choosePhoto failed"
                )
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // On Android 13 and later the result for this code is judged by the image permission, not
        // by the grant array, and the method returns before the storage loop below.
        if (requestCode == REQUEST_CODE_CHOOSE_PICTURE && ZmOsUtils.isAtLeastT()) {
            if (ZmPermissionUIUtils.isImagePermissionGranted(this)) {
                try {
                    PhotoPicker.choosePhoto(
                        this,
                        R.string.zm_select_a_image,
                        REQUEST_CODE_CHOOSE_PICTURE
                    )
                } catch (e: ActivityNotFoundException) {
                    ZmLog.error(TAG, e, "onRequestPermissionsResult, choosePhoto failed, no system photo picker")
                }
            } else {
                ZmPermissionUIUtils.showPermissionDeniedDialog(this, Manifest.permission.READ_MEDIA_IMAGES)
            }
            return
        }

        // Older path: each WRITE_EXTERNAL_STORAGE entry is checked, and getOrNull treats a missing
        // grant result as a denial. A denial shows the dialog; a grant for the add code reopens
        // the add flow.
        for (i in permissions.indices) {
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE == permissions[i]) {
                if (grantResults.getOrNull(i) != PackageManager.PERMISSION_GRANTED) {
                    ZmPermissionUIUtils.showPermissionDeniedDialog(this, permissions[i])
                } else if (requestCode == REQUEST_CODE_CHOOSE_PICTURE) {
                    // The add flow is started now only if the fragment is resumed; otherwise it
                    // waits for onResume through the flag.
                    if (isResumed) {
                        onClickBtnAdd()
                    } else {
                        tryOpenSelectPageOnResume = true
                    }
                }
            }
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled picks and results for other request codes are logged and ignored.
        if (requestCode != REQUEST_CODE_CHOOSE_PICTURE || resultCode != Activity.RESULT_OK) {
            ZmLog.warn(TAG, "onActivityResult, requestCode != REQUEST_CODE_CHOOSE_PICTURE || resultCode != Activity.RESULT_OK")
            return
        }

        // Collects URIs as strings. A multi-select result carries them in clipData, a single pick
        // in data, and clipData wins when both exist. Example: clipData with 3 items, one without
        // a uri, yields 2 paths.
        val leftImagePaths = mutableListOf<String>()
        val cd = data?.clipData
        if (cd != null) {
            val count = cd.itemCount
            // With itemCount 0 the range 0..-1 is empty and the loop does not run.
            for (i in 0..count - 1) {
                val item = cd.getItemAt(i) ?: continue
                item.uri?.let { uri ->
                    leftImagePaths.add("$uri")
                }
            }
        } else if (data != null) {
            val uri = data.data
            if (uri != null) {
                leftImagePaths.add("$uri")
            }
        }

        // Nothing usable was picked, so the use case is not called.
        if (leftImagePaths.isEmpty()) {
            return
        }

        // The list is redrawn only when the use case reports that something was added.
        if (viewModel.vbUseCase.addCustomBackgrounds(leftImagePaths)) {
            refreshItems()
        }
    }

    private fun onClickRemoveItem(item: VirtualBackgroundItem) {
        ZmLog.info(TAG, "onClickRemoveItem() called, item=$item")

        // Redraw only when removeItem returns true.
        if (viewModel.vbUseCase.removeItem(item)) {
            refreshItems()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts once the view reaches RESUMED, so registering before the adapter is
        // set is harmless.
        registerEvents()

        // Taps on the add entry open the picker, other taps go to selection, and delete taps go to
        // removal.
        val adapter = VirtualBackgroundAdapter(
            ZmVideoEffectsServiceImpl
                .instance()
                .getVideoEffectsDiContainer()
                .virtualBackgroundUseCase
        ).apply {
            setListener(object : VirtualBackgroundAdapter.Listener {
                override fun onDeleteClicked(item: VirtualBackgroundItem) {
                    onClickRemoveItem(item)
                }

                override fun onItemClicked(item: VirtualBackgroundItem) {
                    if (item.isAddButton()) {
                        onClickBtnAdd()
                    } else {
                        onClickVBItem(item)
                    }
                }
            })
        }

        getBinding().recyclerView.apply {
            setAdapter(adapter)
        }
    }

    private fun onClickVBItem(item: VirtualBackgroundItem) {
        ZmLog.info(TAG, "onClickVBItem() called, item=$item")
        // Taps are ignored while the use case reports it is processing.
        if (viewModel.vbUseCase.isProcessing()) {
            return
        }
        // Unavailable items are never selected. Only the blur item explains why, with a long
        // toast; other unavailable items are dropped silently.
        if (viewModel.vbUseCase.isItemUnavailable(item)) {
            val isBlurItem = item.isBlur()
            if (isBlurItem) {
                ZmToast.show(
                    context?.getString(R.string.zm_video_effects_toast_blur_unavailable_with_avatars_210764),
                    Toast.LENGTH_LONG
                )
            }
            return
        }
        if (viewModel.vbUseCase.selectItem(item)) {
            refreshItems()
        }
    }

    override fun onResume() {
        super.onResume()
        if (tryOpenSelectPageOnResume) {
            // Runs the deferred add flow once, then clears the flag so later resumes do not reopen
            // the picker.
            onClickBtnAdd()
            tryOpenSelectPageOnResume = false
        }
    }

    private fun registerEvents() {
        val state = Lifecycle.State.RESUMED
        // Refresh the list each time the view model signals a change while the view is resumed.
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle cancels the collector when the view leaves RESUMED and restarts it
            // on return; uiState does not replay emissions missed in between.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
                viewModel
                    .uiState
                    .collect {
                        refreshItems()
                    }
            }
        }
    }

    override fun getFragmentName(): String {
        return TAG
    }
}
