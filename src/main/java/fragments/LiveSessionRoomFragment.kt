/*
 * Shows the live session's participants in a RecyclerView with a search box, and splits them into
 * purchased and demo tabs when the tab row is shown. Socket list update events and the activity
 * view model's LiveData feed lists into ParticipantsAdapter, while typed text goes to
 * ParticipantSearchViewModel, whose searchDone result replaces the shown list. The selected tab, a
 * saved query for each tab and two tab lists rebuilt from roomParticipants are shared by the
 * observers, the tab clicks and the text watcher. onCreate must create roomViewModel before
 * onCreateView binds it, and setupRecyclerView runs before the observers so the tab lists are
 * filled first.
 */
package fragments

import android.graphics.Typeface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.base2.PermissionFragment
import app.util.Logger
import extensions.applyText
import extensions.hasMinSize
import extensions.hasText
import extensions.gone
import extensions.isTrue
import extensions.orFalse
import extensions.show
import extensions.toVisibility
import extensions.weight
import co.valmera.app.data.model.antmedia.RoomParticipants
import co.thanos.kftpn.R
import databinding.RoomBinding
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.launch
import adapters.ParticipantsAdapter
import socket.AppSocketManager
import app.hms.session.ActivityViewModel
import app.hms.session.ParticipantSearchViewModel

/**
 * Hosts the participant list for the room screen; the tab, search and hand raise logic below all
 * work through participantsAdapter and the two view models.
 */
class LiveSessionRoomFragment : PermissionFragment() {
    private lateinit var roomFragmentBinding: RoomBinding
    private lateinit var roomViewModel: ParticipantSearchViewModel
    private val activityViewModel by lazy {
        ViewModelProvider(requireActivity())[ActivityViewModel::class.java]
    }
    /**
     * The first flag is the negation of isHost, the second is isCoHost, and the four function
     * references let the adapter ask about block state and the hand raise limit and report changes
     * back here. Being lazy, it is first built in setupRecyclerView, when the activity is already
     * attached.
     */
    private val participantsAdapter by lazy {
        ParticipantsAdapter(
            CopyOnWriteArrayList(),
            !activityViewModel.isHost(),
            activityViewModel.isCoHost(),
            parentFragmentManager,
            ::isBlockedUser,
            ::onBlockStatusUpdate,
            ::isHandRaiseLimitAvailable,
            ::updateHandRaiseCounter
        )
    }

    /**
     * Both tab lists are emptied and refilled by updateTabCounts from
     * activityViewModel.roomParticipants, so they only reflect the last classification.
     */
    private val purchasedParticipants = CopyOnWriteArrayList<RoomParticipants>()
    private val demoParticipants = CopyOnWriteArrayList<RoomParticipants>()
    /**
     * False means the purchased tab, which is the tab selected when the tabs first appear.
     */
    private var demoTabSelected: Boolean = false

    /**
     * Each tab keeps its own query so switching tabs can restore the text typed there before.
     */
    private var demoSearchQuery: String = ""
    private var purchasedSearchQuery: String = ""

    companion object {
        fun newInstance(): LiveSessionRoomFragment {
            return LiveSessionRoomFragment()
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        Logger.d("@@RoomFragment", "onCreate: ")
        super.onCreate(savedInstanceState)
        // Injection runs before the view model is requested with vmFactory on the next line.
        buildComponent()?.inject(this)
        roomViewModel = ViewModelProvider(this, vmFactory)[ParticipantSearchViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        Logger.d("@@RoomFragment", "onCreateView: ")
        // The binding must exist before the setup calls below, since each of them reads
        // roomFragmentBinding.
        roomFragmentBinding = DataBindingUtil.inflate(inflater, R.layout.room_fragment, container, false)
        roomFragmentBinding.viewModel = roomViewModel
        roomFragmentBinding.lifecycleOwner = this
        roomFragmentBinding.ivBack.setOnClickListener { onBackClick(it) }
        setupRecyclerView()
        setupSearch()
        observeListUpdateEvent()
        return roomFragmentBinding.root
    }

    override fun setupViews(view: View) {
    }

    override fun onResume() {
        super.onResume()
        // The clear icon follows roomViewModel.searchQuery, which can still hold an older query
        // when the fragment resumes.
        refreshClearSearchIcon()
    }

    private fun observeListUpdateEvent() {
        val socket = AppSocketManager.getInstance()

        // observing live list update events
        socket.listUpdateEvent.observe(viewLifecycleOwner) {
            if (!isAdded) return@observe
            lifecycleScope.launch {
                // With tabs visible the tab lists are rebuilt first, so the selected tab shows
                // fresh data; without tabs the full roomParticipants list is shown.
                val isTabLayoutShown = roomFragmentBinding.llLivePersonTabs.isVisible
                if (isTabLayoutShown) {
                    updateTabCounts()
                    updateParticipantList(if (demoTabSelected) demoParticipants else purchasedParticipants)
                } else {
                    updateParticipantList(activityViewModel.roomParticipants)
                }
            }
        }

        // observing blocked users from the activity view model
        activityViewModel.metaDataLiveData.observe(viewLifecycleOwner) { metaData ->
            metaData.blocked?.forEach {
                // Uses each participant's index in roomParticipants as the adapter position to
                // redraw the row whose connectionID is blocked.
                activityViewModel.roomParticipants.forEachIndexed { index, data ->
                    if (data.connectionID == it) {
                        roomFragmentBinding.rvParticipants.adapter?.notifyItemChanged(index)
                    }
                }
            }
        }

        // changing hand raise states for each student.
        activityViewModel.participantUpdateLiveData.observe(viewLifecycleOwner) { updatedItem ->
            participantsAdapter.updateParticipant(updatedItem)
            // A withdrawn hand raise lowers the shared counter through the same path the adapter
            // uses.
            if (updatedItem.studentMetaData?.handraiseStatus == "HR_REQ_ACC_WITHDRAW") {
                updateHandRaiseCounter(false)
            }
        }

        // observing search result.
        roomViewModel.searchDone.observe(viewLifecycleOwner) {
            if (!isAdded) return@observe
            if (it) {
                lifecycleScope.launch {
                    // A result is shown only while the field has text, so an empty field keeps the
                    // list that clearSearch put back.
                    if (roomFragmentBinding.etSearch.text.toString().hasText()) {
                        updateParticipantList(roomViewModel.participants)
                    }
                }
            }
        }

        // observing text result of search
        roomViewModel.showNoResults.observe(viewLifecycleOwner) { isNoPeerFoundOnSearch ->
            if (isNoPeerFoundOnSearch) {
                roomFragmentBinding.llNoSearchResult.show()
                // The description includes the query that produced no match.
                roomFragmentBinding.tvNoResultDesc.text = getString(
                    R.string.live_class_no_result_desc,
                    roomViewModel.searchQuery
                )
            } else {
                roomFragmentBinding.llNoSearchResult.gone()
            }
        }


        roomViewModel.showAddParticipants.observe(viewLifecycleOwner) { isNoPeerJoined ->
            if (isNoPeerJoined) {
                roomFragmentBinding.liveClassEmptyChatLayout.show()
            } else {
                roomFragmentBinding.liveClassEmptyChatLayout.gone()
            }
        }

        // observing peer count updates
        activityViewModel.peerCountLiveData.observe(viewLifecycleOwner) { activePeerCount ->
            val isPeopleLabelOnly = activityViewModel.isPeopleLabelOnly()
            // Three cases: a bare people label, a count run through formatCount with the view
            // model's settings, or the raw count.
            if (isPeopleLabelOnly) {
                roomFragmentBinding.tvPeopleCount.text =
                    getString(R.string.people)
            } else {
                if (activityViewModel.isCountVisible()) {
                    roomFragmentBinding.tvPeopleCount.text =
                        String.format(
                            getString(R.string.people_count),
                            activityViewModel.formatCount(activePeerCount, 1)
                        )
                } else {
                    roomFragmentBinding.tvPeopleCount.text =
                        String.format(getString(R.string.people_count), activePeerCount)
                }
            }
        }
    }

    private fun setupSearch() {
        roomFragmentBinding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Without tabs the search runs over the socket manager's participants. With tabs
                // it runs over the selected tab's list, and the trimmed query is stored for that
                // tab, so typing "  ann " searches "ann".
                var partipants: CopyOnWriteArrayList<RoomParticipants> =
                    AppSocketManager.getInstance().participants
                if (roomFragmentBinding.llLivePersonTabs.isVisible) {
                    if (demoTabSelected) {
                        partipants = demoParticipants
                        demoSearchQuery = s.toString().trim()
                    } else {
                        partipants = purchasedParticipants
                        purchasedSearchQuery = s.toString().trim()
                    }
                }
                roomViewModel.searchParticipants(s.toString().trim(), partipants)
                // Refreshed after the search call because the icon reads the query from the view
                // model rather than from the field.
                refreshClearSearchIcon()
            }
        })
        roomFragmentBinding.ivClearSearchText.setOnClickListener {
            onClearSearchClick(it)
        }
    }

    private fun isBlockedUser(connectionId: String) = activityViewModel.isUserBlocked(connectionId)

    private fun isHandRaiseLimitAvailable() = activityViewModel.isHandRaiseLimitAvailable()

    /**
     * A null status does nothing; otherwise the block state is updated and only the row at
     * position is redrawn.
     */
    private fun onBlockStatusUpdate(status: String?, position: Int, blockedId: String?) {
        status?.let {
            activityViewModel.updateBlockStatus(it, blockedId)
            roomFragmentBinding.rvParticipants.adapter?.notifyItemChanged(position)
        }
    }

    private fun clearSearch() {
        // Setting empty text fires afterTextChanged, which runs an empty search and stores an
        // empty query for the selected tab before the list is reset below.
        roomFragmentBinding.etSearch.setText("")
        roomFragmentBinding.llNoSearchResult.gone()
        if (roomFragmentBinding.llLivePersonTabs.isVisible) {
            updateParticipantList(if (demoTabSelected) demoParticipants else purchasedParticipants)
        } else {
            updateParticipantList(activityViewModel.roomParticipants)
        }
    }

    private fun onBackClick(view: View) {
        // The screen tag is set even when the fragment is detached; only hiding the room needs
        // isAdded.
        activityViewModel.setScreenTag("@@RoomFragment")
        if (isAdded) {
            activityViewModel.setRoomVisibility(false)
        }
    }

    private fun onClearSearchClick(view: View) {
        clearSearch()
    }

    private fun onDemoTabClick(binding: RoomBinding, view: View) {
        // The flag must change before setText below, or the text watcher would store the restored
        // query under the other tab.
        demoTabSelected = true
        updateTabStyles(binding.viewDemo,
            binding.tvDemoTitle,
            binding.viewPurchased,
            binding.tvPurchasedTitle)
        participantsAdapter.setDemoMode(true)
        updateParticipantList(demoParticipants)
        // The demo title shows the full list size, unlike the purchased title.
        binding.tvDemoTitle.applyText(String.format(getString(R.string.demo_count), demoParticipants.size.toString()))
        if (demoSearchQuery.hasText()) {
            // Restoring the text fires the watcher, which searches the demo list again with the
            // saved query.
            binding.etSearch.setText(demoSearchQuery)
        }else{
            clearSearch()
        }
    }

    private fun onPurchasedTabClick(binding: RoomBinding, view: View) {
        demoTabSelected = false
        updateTabStyles(binding.viewPurchased,
            binding.tvPurchasedTitle,
            binding.viewDemo,
            binding.tvDemoTitle)
        participantsAdapter.setDemoMode(false)
        updateParticipantList(purchasedParticipants)
        // The purchased title shows one less than the list size, so three entries show "2".
        binding.tvPurchasedTitle.applyText(String.format(getString(R.string.purchased_count), (purchasedParticipants.size - 1).toString()))
        if (purchasedSearchQuery.hasText()) {
            binding.etSearch.setText(purchasedSearchQuery)
        }else{
            clearSearch()
        }
    }

    private fun refreshClearSearchIcon() {
        // Keys off the view model's query, not the field text, so it matches the last search that
        // actually ran.
        if (roomViewModel.searchQuery.isNotEmpty()) {
            roomFragmentBinding.ivClearSearchText.show()
        } else {
            roomFragmentBinding.ivClearSearchText.gone()
        }
    }

    private fun setupRecyclerView() {
        roomFragmentBinding.rvParticipants.layoutManager =
            LinearLayoutManager(requireActivity()).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        roomFragmentBinding.rvParticipants.setHasFixedSize(true)
        roomFragmentBinding.rvParticipants.adapter = participantsAdapter
        // The tabs show only when live class sharing is enabled and sessionParticipants passes
        // hasMinSize(1); a missing organization counts as disabled through isTrue.
        roomFragmentBinding.llLivePersonTabs.visibility = (roomViewModel.getOrganizationDetails()?.isLiveClassShareEnabled.isTrue() && activityViewModel.sessionParticipants.hasMinSize(1)).toVisibility()
        if(roomFragmentBinding.llLivePersonTabs.isVisible){
            demoTabSelected = false
            updateTabCounts()
            updateParticipantList(purchasedParticipants)
            updateTabStyles(roomFragmentBinding.viewPurchased,
                roomFragmentBinding.tvPurchasedTitle,
                roomFragmentBinding.viewDemo,
                roomFragmentBinding.tvDemoTitle)
            // The tab click listeners are attached only when the tabs are visible at setup time.
            roomFragmentBinding.llPurchasedTab.setOnClickListener { onPurchasedTabClick(roomFragmentBinding, it) }
            roomFragmentBinding.llDemoTab.setOnClickListener { onDemoTabClick(roomFragmentBinding, it) }
        }else{
            updateParticipantList(activityViewModel.roomParticipants)
        }

    }


    private fun updateParticipantList(items: CopyOnWriteArrayList<RoomParticipants>) {
        // Passes checkIfNoPeerJoined so the adapter can have the empty-state flag recomputed after
        // the list is replaced.
        participantsAdapter.updateList(items, ::checkIfNoPeerJoined)
    }

    private fun checkIfNoPeerJoined() {
        roomViewModel.updateAddParticipantsState()
    }

    /**
     * Public and shared by the adapter callback and the hand raise observer, so all hand raise
     * counter updates go through one place.
     */
    fun updateHandRaiseCounter(isIncrement: Boolean) {
        activityViewModel.updateHandRaise(isIncrement)
    }

    private fun updateTabCounts(){
        // Clearing both lists first prevents duplicates when list update events arrive repeatedly.
        demoParticipants.clear()
        purchasedParticipants.clear()
        activityViewModel.roomParticipants.forEach { classifyParticipant(it) }
        // Purchased subtracts one from the size, matching onPurchasedTabClick.
        roomFragmentBinding.tvPurchasedTitle.applyText(String.format(getString(R.string.purchased_count), (purchasedParticipants.size - 1).toString()))
        roomFragmentBinding.tvDemoTitle.applyText(String.format(getString(R.string.demo_count), demoParticipants.size.toString()))
    }

    private fun classifyParticipant(item: RoomParticipants) {
        // Role names are compared ignoring case, so "DemoStudent" goes to demo. A missing peer,
        // role or name gives false through orFalse, so that participant is counted as purchased.
        if (!item.hmsPeer?.hmsRole?.name?.equals("demostudent", true).orFalse()
            && !item.hmsPeer?.hmsRole?.name?.equals("demostudentwebrtc", true).orFalse()) {
            purchasedParticipants.add(item)
        } else {
            demoParticipants.add(item)
        }
    }

    /**
     * The active tab gets the primary colour, weight 2 and bold text, and the other tab gets grey,
     * weight 1 and normal text, so the selected tab takes two thirds of the row.
     */
    private fun updateTabStyles(activeTab: View, activeTextView: TextView, inactiveTab: View, inactiveTextView: TextView) {
        // Revert inactive tab to normal style
        inactiveTab.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.separator_grey))
        inactiveTab.weight = 1f
        inactiveTextView.setTypeface(inactiveTextView.typeface, Typeface.NORMAL)

        // Apply selected style to active tab
        activeTab.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.colorPrimary))
        activeTab.weight = 2f
        activeTextView.setTypeface(activeTextView.typeface, Typeface.BOLD)
    }


}
