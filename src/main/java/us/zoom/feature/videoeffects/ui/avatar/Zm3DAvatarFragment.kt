/*
 * Hosts the 3D avatar picker: a pager whose adapter sends click, long-click and remove events to
 * handlers. Those handlers call the avatar use case and redraw the items only when it reports a
 * change. The view model is created in onCreate. onViewCreated then starts collecting its state
 * through AvatarStateCollector before wiring the adapter, so both steps depend on that earlier
 * creation. Collection runs only while the view lifecycle is RESUMED and starts again each time it
 * returns there.
 */
package us.zoom.feature.videoeffects.ui.avatar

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
import us.zoom.proguard.ZmAvatarItem
import us.zoom.proguard.ZmLog
import us.zoom.proguard.ZmToast

class Zm3DAvatarFragment : ZmAbsVideoEffectsFragment() {

    companion object {
        private const val TAG = "ZmVirtualBackgroundFragment"
        private const val MAX_SELECTED_IMAGE_COUNT_FOR_ZOOM_PHOTO_PICKER = 1
        private const val REQUEST_CODE_CHOOSE_PICTURE = 1000
    }

    /**
     * Assigned in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: Zm3DAvatarViewModel


    private fun initViewPager() {
        val adapter = AvatarAdapter(ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.avatarUseCase)
        adapter.setListener(object : AvatarAdapter.Listener {
            override fun onRemoveItem(item: ZmAvatarItem) {
                onClickRemoveItem(item)
            }

            override fun onItemClick(item: ZmAvatarItem) {
                // For the add button, the limit is checked when it is clicked, and the result
                // decides between a toast and adding an avatar.
                if (item.isAddButton) {
                    val exceedsLimit = viewModel.avatarUseCase.isExceedMaxCustomizedCount(item)
                    onClickBtnAdd(exceedsLimit)
                } else {
                    onClickAvatarItem(item)
                }
            }

            override fun onItemLongClick(item: ZmAvatarItem) {
                onLongClickCustomezedAvatarItem(item)
            }
        })
        binding.viewPager.adapter = adapter
    }

    private fun onClickAvatarItem(item: ZmAvatarItem) {
        ZmLog.info(TAG, "onClickAvatarItem() called, item=$item")
        // While the use case is busy, taps on items are ignored.
        if (viewModel.avatarUseCase.isBusy()) {
            return
        }
        // selectItem returns whether anything changed, and the list is redrawn only then.
        if (viewModel.avatarUseCase.selectItem(item)) {
            refreshItems()
        }
    }

    private fun onClickBtnAdd(exceedsLimit: Boolean) {
        ZmLog.info(TAG, "onClickBtnAdd() called")
        // Over the limit, a long toast is shown and nothing is added.
        if (exceedsLimit) {
            ZmToast.show(
                context?.getString(us.zoom.videomeetings.R.string.zm_video_effects_toast_exceed_max_customized_avatar_count_371962),
                Toast.LENGTH_LONG
            )
        } else if (viewModel.avatarUseCase.addCustomizedAvatar()) {
            refreshItems()
        }
    }

    private fun onClickRemoveItem(item: ZmAvatarItem) {
        ZmLog.info(TAG, "onClickRemoveItem() called, item=$item")
        // Like the other handlers, this redraws only when the use case reports that the item was
        // removed.
        if (viewModel.avatarUseCase.removeItem(item)) {
            refreshItems()
        }
    }

    private fun onLongClickCustomezedAvatarItem(item: ZmAvatarItem) {
        ZmLog.info(TAG, "onLongClickCustomezedAvatarItem() called, item=$item")
        // Long presses are also ignored while the use case is busy.
        if (viewModel.avatarUseCase.isBusy()) {
            return
        }
        // Nothing is shown directly here; any sheet comes from the state that registerEvents
        // collects.
        viewModel.showAvatarActions(item)
    }

    private fun registerEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below RESUMED and relaunches on resume
            // with a new collector. Because it is tied to viewLifecycleOwner, it ends with the
            // view.
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.state.collect(AvatarStateCollector(this@Zm3DAvatarFragment))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Scoped to this fragment, so the same view model instance survives configuration changes.
        viewModel = ViewModelProvider(
            this,
            ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.viewModelFactory
        )[Zm3DAvatarViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerEvents()

        initViewPager()
    }

    override fun getFragmentName() = TAG
}
