/*
 * Hosts the in-class settings panel: switches for chat, private chat, raise-hand requests and
 * their sounds, camera and mic pickers, and a live mic level meter. Launch arguments are packed by
 * newInstance, read back in onAttach, and are then used by onCreateView to build and wire the
 * views. Switch clicks are routed to the activity-scoped ActivityViewModel, to analytics events
 * and, for chat, to the socket manager's event bus. Audio buffers reach AudioLevelListener off the
 * view code, are reduced to a level, and are posted to the main thread to move the progress dots;
 * onPause and onResume pause and resume the meter timer.
 */
package app.live.session

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.util.ViewUtils
import co.valmera.app.data.model.hms.HMSMetaDataValues
import co.thanos.kftpn.R
import bindings.SettingsFragmentBinding
import audioprocessing.AudioProcessor
import audiometer.AudioLevelCallback
import audiometer.AudioMeterTimer
import socket.AppSocketManager
import app.hms.session.ActivityViewModel
import app.hms.session.SettingsViewModel
import app.util.AppLogger
import chatevents.ChatDisabledEvent
import chatevents.ChatEnabledEvent
import chatprefs.ChatPreferences
import analytics.AnalyticsTracker

class LiveClassSettingsFragment : Fragment(), View.OnClickListener {

    companion object {
        /**
         * Stores every flag and the camera type under string keys that onAttach reads back with
         * the same spelling, so a renamed key here must be renamed there too.
         */
        fun newInstance(isChatAllowed:Boolean,isHandRaisedSoundAllowed:Boolean,isRaiseHandRequestAllowed:Boolean,
                        isFromAgora: Boolean,isHMS: Boolean,isHandraiseEnable:Boolean,cameraType: Int,
                        isHybridMode:Boolean) :
                LiveClassSettingsFragment{
            val liveClassSettingsFragment = LiveClassSettingsFragment()
            val bundle = Bundle()
            bundle.putBoolean("isHandRaisedSoundAllowed",isHandRaisedSoundAllowed)
            bundle.putBoolean("isChatAllowed",isChatAllowed)
            bundle.putBoolean("isRaiseHandRequestAllowed",isRaiseHandRequestAllowed)
            bundle.putBoolean("isFromAgora",isFromAgora)
            bundle.putBoolean("isHMS",isHMS)
            bundle.putBoolean("isHandraiseEnable",isHandraiseEnable)
            bundle.putInt("PARAM_CAMERA_TYPE",cameraType)
            bundle.putBoolean("isHybridMode",isHybridMode)
            liveClassSettingsFragment.arguments = bundle
            return liveClassSettingsFragment
        }
        /**
         * Held in the companion object, so this flag is shared by every instance of the fragment
         * in the process and outlives any one of them; it starts true.
         */
        private var privateChatAllowed = true
        fun isPrivateChatAllowed(): Boolean {
            return privateChatAllowed
        }

        fun setPrivateChatAllowed(allowed: Boolean) {
            privateChatAllowed = allowed
        }

    }


    /**
     * These defaults stay in force only when no arguments are set, because Bundle.getBoolean
     * returns false for a missing key and onAttach overwrites each field whenever arguments exist.
     */
    private var isChatAllowed = true
    private var isHandRaisedSoundAllowed = true
    private var isRaiseHandRequestAllowed = true
    var isFromAgora = false
    var isHMS = false
    var isHandraiseEnable = false
    private var audioMeterTimer: AudioMeterTimer? = null
    private var audioProcessor: AudioProcessor? = null
    private var  mainHandler:Handler? = null
    private var isHybridMode = false
    lateinit var settingsViewModel: SettingsViewModel
    lateinit var settingsFragmentBinding:SettingsFragmentBinding
    /**
     * Replaced in onAttach by the argument value, or by 0 when there are no arguments, so -1 is
     * only seen before attach.
     */
    private var cameraType = -1
    private var isSettingsExpanded = true
    lateinit var mLiveSessionViewModel:ActivityViewModel
    /**
     * Lazy, so the listener is first built when initAudioComponents hands it to the meter timer;
     * it keeps a strong reference back to this fragment.
     */
    private val audioListener by lazy{AudioLevelListener(this@LiveClassSettingsFragment)}



    /**
     * Receives raw audio buffers from AudioMeterTimer, runs them through the shared
     * AudioProcessor, and posts the resulting level to the main-thread handler, because the
     * binding's views may only be touched on that thread.
     */
    private class AudioLevelListener(val settingsFrag: LiveClassSettingsFragment): AudioLevelCallback {
        override fun onAudioLevel(bytes: ByteArray) {
            // Both audio fields and the handler are read with safe calls, so a callback that comes
            // before initAudioComponents has set them gives a null level and posts nothing.
            settingsFrag.audioProcessor?.process(bytes)
            val level:Int? = settingsFrag.audioProcessor?.level
            settingsFrag.mainHandler?.post {
                updateProgressDots(level)
            }
        }
        /**
         * Runs on the main thread. While the companion's private-chat flag is true, which is its
         * default, the meter is forced to -1 and the measured level is ignored.
         */
        private fun updateProgressDots(level: Int?) {
            if (isPrivateChatAllowed()) {
                settingsFrag.settingsFragmentBinding.progressDots.currentProgressDot = -1
                return
            }
            if (level == null) return
            // The dot index grows with the square root of the measured level
            val currentDot = (Math.sqrt(
                level.toDouble()
            ).toInt()) / 10
            // Worked example: level 2500 gives sqrt 50, and 50 / 10 gives dot 5; level 99 gives
            // sqrt 9.94, truncated to 9, then dot 0; level 10000 gives dot 10.
            settingsFrag.settingsFragmentBinding.progressDots.currentProgressDot = currentDot
        }
    }

    /**
     * Called last in onCreateView, so the timer, processor and handler exist before the first
     * onResume resumes the timer.
     */
    private fun initAudioComponents() {
        audioMeterTimer = AudioMeterTimer(this.audioListener)
        audioProcessor = AudioProcessor()
        mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * Fills both device spinners from string-array resources, and wires the camera spinner to the
     * view model and to analytics.
     */
    private fun setupDeviceSpinners() {
        val camDevices = ArrayAdapter.createFromResource(requireActivity(), co.thanos.kftpn.R.array.live_class_camera_devices, android.R.layout.simple_spinner_item)
        camDevices.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        settingsFragmentBinding.spinnerCameraDevices.adapter = camDevices
        settingsFragmentBinding.spinnerCameraDevices.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Spinner position 0 selects camera type 1, any other position camera type 0
                cameraType = if(position == 0) 1 else 0
                // With the mapping above, position 0 gives 1 and every other position gives 0, so
                // the two values never match and setCameraType runs on every selection.
                if(cameraType!=position)mLiveSessionViewModel.setCameraType(cameraType)
                val map = hashMapOf<String,Any>(
                    "status" to cameraType,
                    )
                AnalyticsTracker.trackEvent("live_class_camera_change",map,requireContext())

            }
            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        // Set after the listener is attached, so the restored selection goes through the same
        // listener as a user choice.
        settingsFragmentBinding.spinnerCameraDevices.setSelection(ViewUtils.getSelectionIndex(cameraType))


        // The mic spinner gets its entries but no selection listener, so choosing a mic changes
        // nothing beyond the displayed item.
        val micDevices = ArrayAdapter.createFromResource(requireActivity(), co.thanos.kftpn.R.array.live_class_mic_devices, android.R.layout.simple_spinner_item)
        micDevices.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        settingsFragmentBinding.spinnerMicDevices.adapter = micDevices
        settingsFragmentBinding.btnExpand.setOnClickListener(View.OnClickListener {
            toggleVideoAudioGroup(it)
        })

    }

    /**
     * Flips isSettingsExpanded, and with it the arrow rotation and the visibility of the
     * video/audio group; the view argument is not used.
     */
    private fun toggleVideoAudioGroup(view: View) {
        if (isSettingsExpanded) {
            isSettingsExpanded = false
            settingsFragmentBinding.btnExpand.rotation = 180f
            ViewUtils.hide(settingsFragmentBinding.grpVideoAudio)
        } else {
            settingsFragmentBinding.btnExpand.rotation = 0f
            isSettingsExpanded = true
            ViewUtils.show(settingsFragmentBinding.grpVideoAudio)
        }
    }

    /**
     * Forces private chat on and swaps its description for a waiting-room warning in a fixed
     * accent color; bindSettings also disables the switch in this case.
     */
    private fun lockPrivateChatForWaitingRoom() {
        settingsFragmentBinding.switchPrivateChat.isChecked = true
        settingsFragmentBinding.tvPrivateChatDescription.text = getString(R.string.You_cannot_toggle_private_chat_waiting_room)
        settingsFragmentBinding.tvPrivateChatDescription.setTextColor(Color.parseColor("#EF691E"))
    }

    /**
     * Reads the switch after the click has already toggled it, so the new state is sent to both
     * view-model setters and to analytics.
     */
    private fun onPrivateChatClicked(view: View) {
        mLiveSessionViewModel.setPrivateChat(settingsFragmentBinding.switchPrivateChat.isChecked)
        val map = hashMapOf<String,Any>("private_chat_status" to settingsFragmentBinding.switchPrivateChat.isChecked)
        AnalyticsTracker.trackEvent("private_chat_click",map,requireContext())
        mLiveSessionViewModel.setPrivateChatEnabled(settingsFragmentBinding.switchPrivateChat.isChecked)
    }

    /**
     * Attached as the checked-change listener, so it logs programmatic changes, such as those from
     * observeLiveSession or onClick, as well as user taps.
     */
    private fun logPrivateChatSwitch(buttonView: CompoundButton?, isChecked: Boolean) {
        AppLogger.d("SettingsFragment", "switchPrivateChat checked to: $isChecked")
    }

    private fun onLiveSessionSettingClick(view: View) {
        mLiveSessionViewModel.onSettingsOpened("SettingsFragment")
        // The isAdded guard skips collapsing the settings state once the fragment has been
        // detached.
        if (isAdded) mLiveSessionViewModel.setSettingsExpanded(false)
    }

    /**
     * Each new HMS metadata value overwrites the private-chat switch with its pc field. This fires
     * only the checked-change logger, not the click listener, so the view model is not written
     * back.
     */
    private fun observeLiveSession() {
        val hmsLiveData: LiveData<HMSMetaDataValues> = mLiveSessionViewModel.hmsValues
        hmsLiveData.observe(viewLifecycleOwner) { values ->
            settingsFragmentBinding.switchPrivateChat.isChecked = values.pc
        }
    }

    /**
     * Does nothing unless the view model allows private chat to be turned on; when it does, it
     * updates the switch, the view model and analytics together.
     */
    private fun turnOnPrivateChat(){
        if(mLiveSessionViewModel.isPrivateChatTurnOnAllowed()){
            settingsFragmentBinding.switchPrivateChat.isChecked = true
            mLiveSessionViewModel.setPrivateChatEnabled(true)
            val map = hashMapOf<String,Any>("status" to true)
            AnalyticsTracker.trackEvent("live_class_private_chat",map,requireContext())
        }
    }

    /**
     * Needs both the binding and mLiveSessionViewModel, so it must run after onCreate and after
     * the binding is inflated in onCreateView.
     */
    private fun bindSettings() {

        settingsFragmentBinding.switchHandRaisedSound.isChecked = isHandRaisedSoundAllowed
        if (isChatAllowed) {
            settingsFragmentBinding.tvChatDescription.text = resources.getString(R.string.turn_off_chat_description)
        } else {
            settingsFragmentBinding.tvChatDescription.text = resources.getString(R.string.turn_on_chat_description)
        }
        // One shared handler covers these four switches; onClick tells them apart by view id.
        settingsFragmentBinding.switchHandRaisedSound.setOnClickListener(this)
        settingsFragmentBinding.switchRepliesChat.setOnClickListener(this)
        settingsFragmentBinding.switchHandRaiseRequest.setOnClickListener(this)
        settingsFragmentBinding.switchNotificationSound.setOnClickListener(this)
        settingsFragmentBinding.switchHandRaiseRequest.isChecked= mLiveSessionViewModel.settings.hr
        settingsFragmentBinding.switchRepliesChat.isChecked = mLiveSessionViewModel.settings.chat

        if (isRaiseHandRequestAllowed) {
            ViewUtils.show(settingsFragmentBinding.groupRaiseHandRequest)
        } else {
            ViewUtils.hide(settingsFragmentBinding.groupRaiseHandRequest)
        }

        // The description below depends on the checked state just set, so this assignment has to
        // come first.
        settingsFragmentBinding.switchNotificationSound.isChecked= mLiveSessionViewModel.isNotificationSoundOn

        if(settingsFragmentBinding.switchNotificationSound.isChecked){
            settingsFragmentBinding.tvNotificationDescription.text =
                resources.getString(R.string.toggle_to_turn_off_notification_sound)
        }else{
            settingsFragmentBinding.tvNotificationDescription.text =
                resources.getString(R.string.toggle_to_turn_on_notification_sound)
        }

        settingsFragmentBinding.switchPrivateChat.isChecked = mLiveSessionViewModel.isPrivateChatOn
        settingsFragmentBinding.switchPrivateChat.setOnCheckedChangeListener { buttonView, isChecked ->
            logPrivateChatSwitch(buttonView, isChecked)
        }
        // In the waiting room the switch is locked on and given no click listener; outside it,
        // taps go through onPrivateChatClicked.
        if (mLiveSessionViewModel.isInWaitingRoom) {
            lockPrivateChatForWaitingRoom()
            settingsFragmentBinding.switchPrivateChat.isEnabled = false
        } else {
            settingsFragmentBinding.switchPrivateChat.isEnabled = true
            settingsFragmentBinding.switchPrivateChat.setOnClickListener { view -> onPrivateChatClicked(view) }
        }

        settingsFragmentBinding.switchNotificationSound.isChecked = mLiveSessionViewModel.isNotificationSoundOn

        settingsFragmentBinding.btnLiveSessionSetting.setOnClickListener { view -> onLiveSessionSettingClick(view) }

        // Hybrid mode only hides these views; their listeners are still attached.
        if(isHybridMode){
            ViewUtils.hide(settingsFragmentBinding.tvPrivateChat)
            ViewUtils.hide(settingsFragmentBinding.tvPrivateChatDescription)
            ViewUtils.hide(settingsFragmentBinding.switchPrivateChat)
            ViewUtils.hide(settingsFragmentBinding.viewBorder)
            ViewUtils.hide(settingsFragmentBinding.tvHandRaiseRequest)
            ViewUtils.hide(settingsFragmentBinding.tvNotificationSound)
            ViewUtils.hide(settingsFragmentBinding.tvNotificationDescription)
            ViewUtils.hide(settingsFragmentBinding.viewBorder1)
            ViewUtils.hide(settingsFragmentBinding.switchNotificationSound)
            ViewUtils.hide(settingsFragmentBinding.switchHandRaiseRequest)
        }
    }

    /**
     * Arguments are read here, before onCreate and onCreateView use these fields.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments?.let {
            isHandRaisedSoundAllowed =  it.getBoolean("isHandRaisedSoundAllowed")
        }
        arguments?.let {
            isChatAllowed =  it.getBoolean("isChatAllowed")
        }
        arguments?.let {
            isRaiseHandRequestAllowed =  it.getBoolean("isRaiseHandRequestAllowed")
        }
        arguments?.let {
            isFromAgora =  it.getBoolean("isFromAgora")
        }
        arguments?.let {
            isHMS =  it.getBoolean("isHMS")
        }
        arguments?.let {
            isHandraiseEnable =  it.getBoolean("isHandraiseEnable")
        }
        // getInt gives 0 for a missing key and the elvis gives 0 when there are no arguments, so
        // cameraType is 0 unless a value was passed.
        cameraType = arguments?.getInt("PARAM_CAMERA_TYPE") ?: 0
        arguments?.let {
            isHybridMode = it.getBoolean("isHybridMode")
        }
    }

    /**
     * The non-null assertion throws if a null view is passed. Each branch reads the switch state
     * after the click has toggled it.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.switchHandRaiseRequest -> {
                mLiveSessionViewModel.setRaiseHandRequestAllowed(settingsFragmentBinding.switchHandRaiseRequest.isChecked)
                mLiveSessionViewModel.setRaiseHandRequestVisible(settingsFragmentBinding.switchHandRaiseRequest.isChecked)
                val map = hashMapOf<String,Any>("status" to settingsFragmentBinding.switchHandRaiseRequest.isChecked)
                AnalyticsTracker.trackEvent("live_class_hand_raise",map,requireContext())
            }
            R.id.switchNotificationSound -> {
                // Notification sound can only change while raise-hand requests are on; otherwise
                // the switch is pushed back to unchecked and the view model is not told.
                if (settingsFragmentBinding.switchHandRaiseRequest.isChecked) {
                    if(settingsFragmentBinding.switchNotificationSound.isChecked ){
                        settingsFragmentBinding.tvNotificationDescription.text =
                            resources.getString(R.string.toggle_to_turn_off_notification_sound)
                    }else{
                        settingsFragmentBinding.tvNotificationDescription.text =
                            resources.getString(R.string.toggle_to_turn_on_notification_sound)
                    }
                    mLiveSessionViewModel.setNotificationSound(settingsFragmentBinding.switchNotificationSound.isChecked)
                    val map = hashMapOf<String,Any>("status" to settingsFragmentBinding.switchNotificationSound.isChecked)
                    AnalyticsTracker.trackEvent("live_class_notification_sound",map,requireContext())
                }else{
                    settingsFragmentBinding.switchNotificationSound.isChecked = false
                }
            }
            R.id.switchRepliesChat -> {
                // In HMS sessions the chat state goes to the view model and ChatPreferences.
                // Turning chat on may also turn private chat on, and turning it off also turns
                // private chat off, except in the waiting room.
                if(isHMS){
                    val checked = settingsFragmentBinding.switchRepliesChat.isChecked
                    mLiveSessionViewModel.setChatEnabled(checked)
                    ChatPreferences.setChatEnabled(checked)
                    if(checked){
                        settingsFragmentBinding.tvChatDescription.text  = resources.getString(R.string.turn_off_chat_description)
                        AppSocketManager.getInstance().eventBus.post(ChatEnabledEvent())

                        if(!mLiveSessionViewModel.isInWaitingRoom) turnOnPrivateChat()
                    }else{
                        settingsFragmentBinding.tvChatDescription.text  = resources.getString(R.string.turn_on_chat_description)
                        AppSocketManager.getInstance().eventBus.post(ChatDisabledEvent())
                        if(!mLiveSessionViewModel.isInWaitingRoom){
                            // Passes the view model's current private-chat value back to
                            // setPrivateChat before deciding whether to switch private chat off.
                            mLiveSessionViewModel.setPrivateChat(mLiveSessionViewModel.isPrivateChatOn)
                            if(mLiveSessionViewModel.isPrivateChatOn){
                                settingsFragmentBinding.switchPrivateChat.isChecked = false
                                mLiveSessionViewModel.setPrivateChatEnabled(false)
                                val map = hashMapOf<String,Any>("status" to false)
                                AnalyticsTracker.trackEvent("live_class_private_chat",map,requireContext())
                            }
                        }
                    }
                }else{
                    // Outside HMS, the change is broadcast as a chat message through the socket
                    // manager, with the constant 98 as its second argument, and also posted on the
                    // event bus.
                    if (settingsFragmentBinding.switchRepliesChat.isChecked) {
                        settingsFragmentBinding.tvChatDescription.text  = resources.getString(R.string.turn_off_chat_description)
                        AppSocketManager.getInstance().sendChatMessage(true,98,resources.getString(
                            R.string.chat_enabled))
                        AppSocketManager.getInstance().eventBus.post(ChatEnabledEvent())
                    } else {
                        settingsFragmentBinding.tvChatDescription.text  = resources.getString(R.string.turn_on_chat_description)
                        AppSocketManager.getInstance().sendChatMessage(false,98,resources.getString(
                            R.string.chat_disabled))
                        AppSocketManager.getInstance().eventBus.post(ChatDisabledEvent())
                    }
                }
                // Runs after either branch, so hybrid sessions also send the final replies-chat
                // state.
                if(isHybridMode){
                    AppSocketManager.getInstance().sendChatAllowed(settingsFragmentBinding.switchRepliesChat.isChecked)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both view models are scoped to the activity, so their state is shared with the activity
        // and any other fragment of it that asks for the same classes.
        settingsViewModel = ViewModelProvider(requireActivity()).get(SettingsViewModel::class.java)
        mLiveSessionViewModel = ViewModelProvider(requireActivity()).get(ActivityViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater,container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // The binding is assigned before any helper below reads it; touching a lateinit before
        // this point throws.
        settingsFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.settings_fragment, container, false)
        settingsFragmentBinding.viewModel = settingsViewModel
        // Lets the layout's data-binding expressions observe LiveData in settingsViewModel.
        settingsFragmentBinding.lifecycleOwner = this
        // Order matters: bindSettings and setupDeviceSpinners use the binding, and
        // initAudioComponents comes last so the meter exists before onResume.
        bindSettings()
        observeLiveSession()
        setupDeviceSpinners()
        initAudioComponents()
        return settingsFragmentBinding.root
    }

    override fun onPause() {
        super.onPause()
        // Safe call, because the timer is only created in onCreateView.
        audioMeterTimer?.pause()
    }

    override fun onResume() {
        super.onResume()
        audioMeterTimer?.resume()
    }

}
