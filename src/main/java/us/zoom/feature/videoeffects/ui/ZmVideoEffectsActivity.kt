/*
 * Hosts a camera preview for video effects. onCreate leaves early if the ability manager reports
 * no support. Otherwise it builds the view model from the effects service's DI container, inflates
 * the views and subscribes to two LiveData streams. onResume either asks for camera permission or
 * starts the render view on the user's selected camera, and onPause stops it. Render status
 * changes pass the current render info to the view model, bottom panel callbacks pass feature,
 * settings and edit-mode choices to it, and cleanUp resets the handle to 0 at teardown.
 */
package us.zoom.feature.videoeffects.ui

import android.Manifest
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.belrozo.videobox.view.ZmBaseBottomDraggableView
import com.belrozo.videobox.view.video.VideoRenderer
import us.zoom.common.render.RenderStatus
import us.zoom.common.render.views.ZmAbsRenderView
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.libtools.utils.ZmOsUtils
import us.zoom.module.api.meeting.IZmMeetingService
import us.zoom.proguard.ActivityTransitionUtils
import us.zoom.proguard.DisplayUtils
import us.zoom.proguard.ServiceLocator
import us.zoom.proguard.VideoEffectsAbilityManager
import us.zoom.proguard.VideoEffectsBottomState
import us.zoom.proguard.VideoEffectsUiState
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmVideoEffectsActivityBinding
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/**
 * Subclasses inherit the whole preview lifecycle; refreshCanEditUI is the only public method
 * declared here that is not an override.
 */
abstract class ZmVideoEffectsActivity : ZMActivity() {
    
    companion object {
        private const val TAG = "ZmVideoEffectsActivity"
        
        /**
         * Matched in onRequestPermissionsResult to pick out the results of this activity's own
         * camera request.
         */
        private const val REQUEST_CAMERA_FOR_VE = 1000
        /**
         * Corner radius in dp, converted to pixels for the render view in setupViews.
         */
        private const val ROUND_RADIUS_DP = 10f
    }
    
    /**
     * A plain field, so each new instance starts false and may ask once before falling back to the
     * dialog.
     */
    private var cameraPermissionRequested = false
    
    private lateinit var binding: ZmVideoEffectsActivityBinding
    private lateinit var viewModel: ZmVideoEffectsViewModel
    
    /**
     * Runs on every resume. Without permission, the first resume asks for it. If the user denies
     * and the activity resumes again, the meeting service's dialog is shown instead. If that
     * service lookup returns null, nothing happens.
     */
    private fun checkStartVideoPreview() {
        if (!hasCameraPermission()) {
            if (!cameraPermissionRequested) {
                zm_requestPermissions(arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_FOR_VE)
                cameraPermissionRequested = true
            } else {
                val service = ServiceLocator.getInstance().getService(IZmMeetingService::class.java)
                service?.showPermissionUnableAccessDialog(supportFragmentManager, Manifest.permission.CAMERA)
            }
        } else {
            val camera = ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.cameraHelper.userSelectedCamera
            binding.renderView.startRunning(camera)
        }
    }
    
    /**
     * Called from both onClickClose and onDestroy, so closing with the button runs it twice.
     */
    private fun cleanUp() {
        // onCreate may have finished early, before the views were set up
        if (!::binding.isInitialized) {
            return
        }
        binding.renderView.release()
        binding.renderView.removeAllOnRenderStatusChangedListener()
        // Cleared after the release so the view model no longer holds the released view's handle.
        viewModel.setRenderHandle(0L)
    }
    
    private fun hasCameraPermission(): Boolean {
        // Before Android M, permissions are granted at install, so there is no runtime check to
        // make.
        if (!ZmOsUtils.isAtLeastM()) {
            return true
        }
        
        return checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }
    
    private fun onClickClose() {
        ZmLog.i(TAG, "onClickClose() called")
        cleanUp()
        finish()
    }
    
    private fun onClickSwitchCamera() {
        ZmLog.i(TAG, "onClickSwitchCamera() called")
        // Stop first so the restart below picks up the camera that switchCamera just selected in
        // cameraHelper.
        binding.renderView.stopRunning()
        viewModel.switchCamera()
        val camera = ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.cameraHelper.userSelectedCamera
        binding.renderView.startRunning(camera)
    }
    
    private fun observeLivedatas() {
        viewModel.uiState.observe(this, object : Observer<VideoEffectsUiState> {
            override fun onChanged(t: VideoEffectsUiState?) {
                // Null emissions are ignored, here and in the bottom-state observer.
                t ?: return
                binding.closeButton.visibility = if (t.isCloseVisible) View.VISIBLE else View.GONE
                binding.switchCameraButton.visibility = if (t.isSwitchCameraVisible) View.VISIBLE else View.GONE
                binding.switchCameraButton.contentDescription = getString(t.contentDescriptionRes)
            }
        })
        
        viewModel.bottomState.observe(this, object : Observer<VideoEffectsBottomState> {
            override fun onChanged(t: VideoEffectsBottomState?) {
                t ?: return
                binding.bottomView.updateState(this@ZmVideoEffectsActivity, t)
            }
        })
    }
    
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        
        // Only a granted CAMERA entry under REQUEST_CAMERA_FOR_VE reaches the view model. Denials
        // and other request codes cause no call, and starting the preview is left to
        // checkStartVideoPreview on resume.
        permissions.indices.forEach { index ->
            when (permissions[index]) {
                Manifest.permission.CAMERA -> {
                    // getOrNull tolerates a result array shorter than permissions, such as an
                    // empty one from a cancelled request.
                    val ret = grantResults.getOrNull(index)
                    if (ret == PackageManager.PERMISSION_GRANTED) {
                        when (requestCode) {
                            REQUEST_CAMERA_FOR_VE -> {
                                // for video effects
                                viewModel.onCameraPermissionResult(true)
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Runs right after applySettings, so the mirror state follows the settings just applied.
     */
    private fun refreshMirrorEffectForRender() {
        viewModel.updateMirrorEffect(binding.renderView.renderInfo)
    }
    
    private fun setupViews() {
        
        binding = ZmVideoEffectsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        
        // Stays hidden until a uiState emission sets isSwitchCameraVisible.
        binding.switchCameraButton.visibility = View.GONE
        binding.closeButton.setOnClickListener { onClickClose() }
        binding.switchCameraButton.setOnClickListener { onClickSwitchCamera() }
        
        binding.renderView.setRoundRadius(DisplayUtils.dpToPx(this, ROUND_RADIUS_DP))
        binding.renderView.setBackgroundColor(resources.getColor(R.color.zm_v1_gray_2150))
        binding.renderView.addOnRenderStatusChangedListener(object : ZmAbsRenderView.RenderStatusChangedListener {
            override fun onRenderStatusChanged(oldStatus: RenderStatus, newStatus: RenderStatus) {
                // Only the Running and Released statuses push render info to the view model; every
                // other transition is ignored.
                if (newStatus == RenderStatus.Running || newStatus == RenderStatus.Released) {
                    updateRunningRenderHandle()
                }
            }
        })
        binding.renderView.init(this, VideoRenderer.Type.VEPreview, true, true)
        
        // Feature clicks only record the selection; the settings click applies it and then
        // refreshes the mirror effect.
        binding.bottomView.setOnSettingClickListener(object : ZmVideoEffectsBottomView.OnSettingClickListener {
            override fun onFeatureClick(feature: ZmVideoEffectsFeature) {
                viewModel.onFeatureSelected(feature)
            }
            
            override fun onSettingClick() {
                viewModel.applySettings()
                refreshMirrorEffectForRender()
            }
            
        })
        
        binding.bottomView.setOnEditModeChangeListener(object : ZmVideoEffectsBottomView.OnEditModeChangeListener {
            override fun onEditModeChanged(isEditMode: Boolean) {
                viewModel.setEditMode(isEditMode)
            }
        })
        
        binding.bottomView.setFullScreenListener(object : ZmBaseBottomDraggableView.FullScreenListener {
            override fun onFullScreenChanged(isFullScreen: Boolean) {
                // While the bottom panel is full screen, both top buttons are hidden from
                // accessibility services; leaving full screen exposes them again.
                binding.closeButton.importantForAccessibility = if (isFullScreen) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_YES
                binding.switchCameraButton.importantForAccessibility = if (isFullScreen) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_YES
            }
        })
        
    }
    
    private fun updateRunningRenderHandle() {
        viewModel.updateRenderHandle(binding.renderView.renderInfo)
    }
    
    override fun finish() {
        super.finish()
        // Applied after super.finish, so the shrink animation covers every exit, including the
        // early one in onCreate.
        ActivityTransitionUtils.overrideTransition(this, R.anim.zm_shrink_in, R.anim.zm_shrink_out)
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ZmLog.i(TAG, "onCreate() called")
        disableFinishActivityByGesture(true)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        
        // Unsupported devices leave here before binding and viewModel are assigned, which is why
        // cleanUp checks whether binding is initialized.
        if (!VideoEffectsAbilityManager.getInstance().isSupported()) {
            finish()
            return
        }
        
        window?.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    or WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        )
        
        val context = ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer
        val viewModelProvider = ViewModelProvider(this, context.viewModelFactory)
        viewModel = viewModelProvider[ZmVideoEffectsViewModel::class.java]
        // The current permission state reaches the view model before the views and observers
        // exist.
        viewModel.setHasCameraPermission(hasCameraPermission())
        
        // Must come before observeLivedatas, because both observers write into binding.
        setupViews()
        observeLivedatas()
    }
    
    override fun onDestroy() {
        // The render view is released and the handle cleared before the superclass teardown runs.
        cleanUp()
        super.onDestroy()
    }
    
    override fun onPause() {
        super.onPause()
        // Pairs with checkStartVideoPreview in onResume, so the camera runs only while the
        // activity is in the foreground.
        binding.renderView.stopRunning()
    }
    
    override fun onResume() {
        super.onResume()
        checkStartVideoPreview()
    }
    
    /**
     * Forwards the request to the view model; any UI change arrives through the observed LiveData.
     */
    fun refreshCanEditUI() {
        viewModel.refreshCanEdit()
    }
    
}
