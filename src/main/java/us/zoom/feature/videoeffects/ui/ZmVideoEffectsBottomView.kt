/*
 * Shows the video effect features as swipeable pages with matching tabs, plus an "apply to all"
 * switch row and a mirror switch row. updateState is the entry point. It stores the new
 * VideoEffectsBottomState and rebuilds the pager adapter and tabs only when the feature list
 * changes, then syncs the switches and top bar. Selecting a page records the current feature,
 * which sets the apply-to-all switch, the Edit/Cancel top bar text and the feature reported on
 * click. Edit mode is a local flag that is passed to OnEditModeChangeListener and then to the
 * visible page fragment through refreshItems.
 */
package us.zoom.feature.videoeffects.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.belrozo.videobox.view.ZmBaseBottomDraggableView
import us.zoom.feature.videoeffects.ui.avatar.Zm3DAvatarFragment
import us.zoom.feature.videoeffects.ui.studioeffect.ZmStudioEffectFragment
import us.zoom.feature.videoeffects.ui.videofilters.ZmVideoFilterFragment
import us.zoom.feature.videoeffects.ui.virtualbackground.ZmVirtualBackgroundFragment
import us.zoom.proguard.DisplayUtils
import us.zoom.proguard.FragmentTagUtils
import us.zoom.proguard.VideoEffectsBottomBinding
import us.zoom.proguard.VideoEffectsBottomState
import us.zoom.uicommon.fragment.ZMFragment
import us.zoom.videomeetings.R

class ZmVideoEffectsBottomView : ZmBaseBottomDraggableView {

    /**
     * Every constructor calls initViews after super, so binding and mediator are set before any
     * other method can use them.
     */
    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initViews(context)
    }

    /**
     * onSettingClick comes from the mirror row; onFeatureClick comes from the apply-to-all row and
     * carries the currently selected feature.
     */
    interface OnSettingClickListener {

        fun onSettingClick()

        fun onFeatureClick(feature: ZmVideoEffectsFeature)

    }

    /**
     * Called on every setEditMode call, including calls that do not change the value.
     */
    interface OnEditModeChangeListener {

        fun onEditModeChanged(editMode: Boolean)

    }

    companion object {

        private const val TAG = "ZmVideoEffectsBottomView"

    }

    private lateinit var binding: VideoEffectsBottomBinding

    private var settingClickListener: OnSettingClickListener? = null

    private var editModeChangeListener: OnEditModeChangeListener? = null

    private lateinit var mediator: TabLayoutMediator

    private var pagerAdapter: FeaturePagerAdapter? = null

    /**
     * Starts as a default state. updateState compares against its featureList to decide whether
     * the pager must be rebuilt.
     */
    private var state: VideoEffectsBottomState = VideoEffectsBottomState()

    /**
     * Null when the selected position is outside featureList; apply-to-all clicks are ignored
     * while it is null.
     */
    private var feature: ZmVideoEffectsFeature? = null

    private var editMode = false

    override fun getLogTag(): String {
        return "ZmVideoEffectsBottomView"
    }

    /**
     * Both edit-mode entry points update the flag first, then the top bar, then the visible
     * fragment, so the fragment reloads its items in the new mode.
     */
    override fun exitEditMode() {
        setEditMode(false)
        refreshTopbar()
        refreshCurrentFragment()
    }

    override fun toggleEditMode() {
        setEditMode(!editMode)
        refreshTopbar()
        refreshCurrentFragment()
    }

    /**
     * Only virtual backgrounds and avatars whose editableFeatures entry is true get a label:
     * Cancel while editing and Edit otherwise. A missing map entry counts as not editable.
     */
    override fun getTopbarRightBtnText(): String? {
        val feature = feature
        if (feature == ZmVideoEffectsFeature.VIRTUAL_BACKGROUNDS
            || feature == ZmVideoEffectsFeature.AVATARS
        ) {
            if (state.editableFeatures[feature] ?: false) {
                val resId = if (editMode) {
                    R.string.zm_btn_cancel
                } else {
                    R.string.zm_btn_edit
                }
                return context.getString(resId)
            }
        }
        // In every other case, reading this text also turns edit mode off and notifies the
        // listener. For example, a virtual background page left in edit mode is reset once the top
        // bar text is read on a filters page.
        setEditMode(false)
        return ""
    }

    fun setOnEditModeChangeListener(listener: OnEditModeChangeListener?) {
        editModeChangeListener = listener
    }

    fun setOnSettingClickListener(listener: OnSettingClickListener?) {
        settingClickListener = listener
    }

    /**
     * The editable argument is not used; visibility is read again from isEditable().
     */
    override fun onEditableChanged(editable: Boolean) {
        updateSettingsVisibility()
        refreshTopbar()
    }

    private fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
        editModeChangeListener?.onEditModeChanged(editMode)
    }

    /**
     * Does nothing if no FragmentActivity is found or the page fragment is not a
     * ZmAbsVideoEffectsFragment, such as the plain ZMFragment fallback.
     */
    private fun refreshCurrentFragment() {
        // ViewPager2 tags its fragments with "f" followed by the page position
        val tag = FragmentTagUtils.tagBuilder('f').append(binding.viewPager.currentItem).toString()
        (DisplayUtils.findFragmentActivity(this)?.supportFragmentManager?.findFragmentByTag(tag) as? ZmAbsVideoEffectsFragment)?.refreshItems()
    }

    private fun updateSettingsVisibility() {
        binding.settingsContainer.visibility = if (isEditable()) VISIBLE else GONE
    }

    /**
     * Builds each row's description by filling the on or off string with the row label. It reads
     * isChecked, so it must run after the switch values change.
     */
    private fun updateContentDescriptions() {
        val applyToAllSwitchValue = binding.applyToAllSwitch.isChecked
        binding.applyToAllContainer.contentDescription =
            context?.getString(if (applyToAllSwitchValue) R.string.zm_ax_switch_on_584257 else R.string.zm_ax_switch_off_584257,
        context?.getString(R.string.zm_video_effects_apply_to_all_meeting_210764))

        val mirrorSwitchValue = binding.mirrorSwitch.isChecked
        binding.mirrorContainer.contentDescription =
            context?.getString(if (mirrorSwitchValue) R.string.zm_ax_switch_on_584257 else R.string.zm_ax_switch_off_584257,
                context?.getString(R.string.zm_video_effects_mirror_my_video_210764)
            )

    }

    /**
     * The layout is inflated without attaching to this view, then handed to setContentView.
     */
    private fun initViews(context: Context) {
        binding = VideoEffectsBottomBinding.inflate(
            LayoutInflater.from(context),
            this,
            false
        )

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // A position past the end of featureList gives a null feature, and
                // updateFeatureControls then hides the apply-to-all row.
                feature = state.featureList.getOrNull(position)
                updateFeatureControls(position)
                refreshTopbar()
            }
        })
        // The handlers do not change the switches themselves; they notify the listener and then
        // rebuild descriptions from each switch's current checked state.
        binding.applyToAllContainer.setOnClickListener {
            val feature = feature ?: return@setOnClickListener
            settingClickListener?.onFeatureClick(feature)
            updateContentDescriptions()
        }
        binding.mirrorContainer.setOnClickListener {
            settingClickListener?.onSettingClick()
            updateContentDescriptions()
        }
        // Created once but attached only in updateState, once an adapter exists. With autoRefresh
        // true, tabs follow adapter data changes; with smoothScroll false, a tab click jumps
        // straight to its page. An out-of-range position gets text resource 0.
        mediator = TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            true,
            false
        ) { tab: TabLayout.Tab, position: Int ->
            tab.setText(state.featureList.getOrNull(position)?.resId ?: 0)
        }

        setContentView(binding.root)
        updateSettingsVisibility()
    }

    fun updateState(
        fragmentActivity: FragmentActivity,
        newState: VideoEffectsBottomState
    ) {
        // Compared with equals, so an equal list keeps the existing adapter and its fragments.
        val isFeatureChanged = state.featureList != newState.featureList
        // Must be assigned before the new adapter is created, because the adapter and mediator
        // read state.featureList when they are called.
        state = newState

        if (isFeatureChanged) {
            pagerAdapter = FeaturePagerAdapter(fragmentActivity)
            binding.viewPager.adapter = pagerAdapter
            // The mediator binds to the adapter present at attach time, so it is re-attached after
            // every adapter swap to repopulate the tabs.
            if (mediator.isAttached) {
                mediator.detach()
            }
            mediator.attach()
        }

        // Uses the current page directly, because changes to flags alone do not trigger
        // onPageSelected.
        updateFeatureControls(binding.viewPager.currentItem)

        binding.mirrorContainer.visibility = if (state.isMirrorVisible) VISIBLE else GONE
        binding.mirrorSwitch.isEnabled = !state.isMirrorLocked
        binding.mirrorSwitch.isChecked = state.isMirrorChecked
        updateContentDescriptions()

        refreshTopbar()

    }

    /**
     * Shows the apply-to-all row and sets its switch from that feature's enabled flag. For
     * example, index 1 holding VIDEO_FILTERS sets the switch to state.videoFiltersEnabled, while
     * an unknown or out-of-range index hides the row and unchecks it.
     */
    private fun updateFeatureControls(index: Int) {
        when (state.featureList.getOrNull(index)) {
            ZmVideoEffectsFeature.VIRTUAL_BACKGROUNDS -> {
                binding.applyToAllContainer.visibility = VISIBLE
                binding.applyToAllSwitch.isChecked = state.virtualBackgroundsEnabled
            }
            ZmVideoEffectsFeature.VIDEO_FILTERS -> {
                binding.applyToAllContainer.visibility = VISIBLE
                binding.applyToAllSwitch.isChecked = state.videoFiltersEnabled
            }
            ZmVideoEffectsFeature.STUDIO_EFFECTS -> {
                binding.applyToAllContainer.visibility = VISIBLE
                binding.applyToAllSwitch.isChecked = state.studioEffectsEnabled
            }
            ZmVideoEffectsFeature.AVATARS -> {
                binding.applyToAllContainer.visibility = VISIBLE
                binding.applyToAllSwitch.isChecked = state.avatarsEnabled
            }
            else -> {
                binding.applyToAllContainer.visibility = GONE
                binding.applyToAllSwitch.isChecked = false
            }
        }
    }

    /**
     * As an inner class it reads the outer state on every call, so the page count and page types
     * follow the latest featureList.
     */
    inner class FeaturePagerAdapter(
        fragmentActivity: FragmentActivity
    ) : FragmentStateAdapter(fragmentActivity) {

        override fun getItemCount(): Int = state.featureList.size

        override fun createFragment(position: Int): Fragment {
            // Each page type gets its own fragment; any other value, including an out-of-range
            // position, falls back to an empty ZMFragment.
            return when (state.featureList.getOrNull(position)) {
                ZmVideoEffectsFeature.VIRTUAL_BACKGROUNDS -> ZmVirtualBackgroundFragment()
                ZmVideoEffectsFeature.VIDEO_FILTERS -> ZmVideoFilterFragment()
                ZmVideoEffectsFeature.STUDIO_EFFECTS -> ZmStudioEffectFragment()
                ZmVideoEffectsFeature.AVATARS -> Zm3DAvatarFragment()
                else -> ZMFragment()
            }
        }
    }

}
