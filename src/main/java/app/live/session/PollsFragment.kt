package app.live.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.util.ViewUtils
import app.util.AppConstants
import app.hms.session.LiveSessionViewModel
import adapters.PollOptionsAdapter
import co.valmera.app.data.model.antmedia.CreatedPollData
import co.valmera.app.data.model.antmedia.OptionData
import co.valmera.app.data.model.antmedia.PollSyncOptionData
import co.valmera.app.data.model.antmedia.SelectedPollOption
import co.valmera.app.data.model.antmedia.StudentPollResultsModel
import co.thanos.kftpn.R
import controls.ControlPanel
import databinding.FragmentPollsBinding
import extensions.gone
import extensions.hasIndex
import extensions.isFalse
import extensions.isTrue
import extensions.isValid
import extensions.orFalse
import extensions.toFlag
import extensions.toVisibility
import extensions.show
import androidx.core.content.ContextCompat
import timer.PollTimerState

class PollsFragment : Fragment() {

    companion object {
        val TAG = PollsFragment::class.java.simpleName
        const val GONE = View.GONE

        fun newInstance(): PollsFragment {
            return PollsFragment()
        }
    }

    //region Private Vars
    private var _binding: FragmentPollsBinding? = null
    private lateinit var liveSessionViewModel: LiveSessionViewModel
    private val optionsAdapter: PollOptionsAdapter by lazy {
        PollOptionsAdapter(::onOptionSelected)
    }
    //endregion

    //region Var
    private val binding get() = _binding!!
    var isPollActive = false
    var studentPollResults: StudentPollResultsModel? = null

    private var correctAnswerIndex: Int? = -1
    private var pollIdString: String? = ""
    //endregion

    //region Override Fragment Methods
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        liveSessionViewModel = ViewModelProvider(requireActivity()).get(LiveSessionViewModel::class.java)
        // Cached at creation; showPoll and showPollResults read the view model again rather than
        // this copy.
        studentPollResults = liveSessionViewModel.getStudentPollResultStats()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentPollsBinding.inflate(inflater, container, false)

        initView()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun initView() {
        with(binding) {
            ibClose.setOnClickListener(::onCloseClicked)
            noPoll.show()
        }
    }
    //endregion

    //region Listeners
    private fun onCloseClicked(view: View) {
        // Marked before the isAdded check so the closed state is recorded even when the fragment
        // is detaching.
        liveSessionViewModel.markViewOpenOrClosed(TAG)
        if (isAdded)
            liveSessionViewModel.closeOrOpenPollUI(false)
    }
    //endregion

    private fun onOptionSelected(option: OptionData) {
        // The owner does not pick an answer; a tap only toggles the poll control and clears the
        // result-data flag.
        if (liveSessionViewModel.getIsOwner().isTrue()){
            val controlPanel = liveSessionViewModel.getControlPanel()
            if (controlPanel != null) {
                controlPanel.toggle(ControlPanel.ControlType.POLL, liveSessionViewModel.getIsPollClosed())
            }
            liveSessionViewModel.hasPollResultData(false)
            return
        }
        if (!liveSessionViewModel.isSelectionLocked()) {
            val answers = optionsAdapter.currentList
            answers.forEachIndexed { index, answer ->
                answer.isSelected = (answer.index == option.index)
                if (!optionsAdapter.isTimeOver() && answer.isSelected.orFalse()) {
                    // The flag compares the list position with the correct answer, which relies on
                    // the list being sorted by option index.
                    liveSessionViewModel.markPollOptionSelected(SelectedPollOption(index, pollIdString.toString(), (correctAnswerIndex == index).toFlag()))
                }
            }
            optionsAdapter.notifyDataSetChanged()
        }
        // The tap is forwarded even when selection is locked, so the receiver must apply its own
        // lock.
        liveSessionViewModel.sendPollOptionSelect(option)
    }

    private fun observeViewModel() {
        with(liveSessionViewModel) {
            createdPollData.observe(viewLifecycleOwner) { data ->
                setIsPollVisible(data != null)
                if (data != null) {
                    showPoll(data)
                } else {
                    binding.noPoll.show()
                    binding.mainLayout.gone()
                }
            }

            isFullScreen.observe(viewLifecycleOwner) { isFullScreen ->
                if (isAdded && !isWhiteboardEnabled()) {
                    if (isFullScreen) {
                        binding.ibClose.visibility = GONE
                        binding.tvPolls.visibility = GONE
                        binding.ibPollMinMax.visibility = GONE
                        binding.clPollContainer.setBackgroundResource(0)
                        binding.clPollContainer.setBackgroundColor(resources.getColor(com.otpless.R.color.white))
                    } else {
                        binding.ibClose.visibility = View.VISIBLE
                        binding.tvPolls.visibility = View.VISIBLE
                        binding.ibPollMinMax.visibility = View.VISIBLE
                        binding.clPollContainer.setBackgroundResource(R.drawable.less_rounded_corners)
                    }
                }
            }

            timerLiveData.observe(viewLifecycleOwner) { event ->
                when (event) {
                    is PollTimerState.Tick -> {
                        // Once results are showing, ticks and finish events are ignored so the
                        // countdown cannot overwrite the result text.
                        if (isPollActive) {
                            println("OnLeaderboard pollResultStatsExecuted")
                            return@observe
                        }
                        if (showBigScreen()) {
                            // remainingMillis is truncated to whole seconds, e.g. 4999 ms shows as
                            // 4.
                            binding.tvTimerText.text = getString(R.string.time_left_poll, event.remainingMillis / 1000)
                            binding.tvTimerText.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_0A1629))
                        } else {
                            binding.tvTimerTextSmall.text = getString(R.string.time_left_poll, event.remainingMillis / 1000)
                            binding.tvTimerTextSmall.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_32A22A))
                        }
                    }
                    is PollTimerState.Finished -> {
                        if (isPollActive) {
                            println("OnLeaderboard OnPollTimerFinished")
                            return@observe
                        }
                        showTimeOver()
                    }
                }
            }


        }
    }

    private fun showPoll(data: CreatedPollData) {
        isPollActive = false
        val isBigScreen = liveSessionViewModel.showBigScreen()
        binding.clPollExpanded.visibility = isBigScreen.toVisibility()
        binding.tvTimerTextSmall.visibility = isBigScreen.not().toVisibility()
        binding.noPoll.gone()
        binding.mainLayout.show()
        // The new poll kind is set before the header is chosen; the list is submitted below.
        optionsAdapter.setPollKind(data.kind.toString())
        if (optionsAdapter.isPollOpen()){
            binding.tvTimerResultTextSmall.text = getString(R.string.please_select_your_answer)
            binding.tvQuestion.background = ContextCompat.getDrawable(requireContext(), R.drawable.shape_rectangle_filled_white_outline_black_r16)
            setQuestionMargins(ViewUtils.dpToPx(15.0f), ViewUtils.dpToPx(16.0f))
        } else {
            binding.tvTimerResultTextSmall.text = getString(R.string.poll_result)
            binding.tvQuestion.background = null
            setQuestionMargins(ViewUtils.dpToPx(0.0f), ViewUtils.dpToPx(0.0f))
        }
        if (data.question.isNullOrBlank())
            binding.tvQuestion.gone()
        else {
            binding.tvQuestion.text = String.format(getString(R.string.question_str), data.question)
            binding.tvQuestion.show()
        }

        with(binding.rvOptions) {
            adapter = optionsAdapter
            optionsAdapter.setPollKind(data.kind.toString())
            optionsAdapter.setCorrectAnswer(data.correctAnswer)
            optionsAdapter.setIsOwner(liveSessionViewModel.getIsOwner().orFalse())
            // The commit callback runs after the list diff is applied, so the adapter's open,
            // time-over and answer state read inside it reflects this poll's options rather than
            // the previous list.
            optionsAdapter.submitList(data.optionList?.sortedWith(OptionIndexComparator())) {
                if (_binding == null) return@submitList
                // pollIdString is set only once the list is committed; selections made before then
                // are recorded against the previous id.
                pollIdString = data.pollId.toString()
                if (!optionsAdapter.isPollOpen()) {
                    showPollResults(data)
                } else if (optionsAdapter.isPollOpen() && !optionsAdapter.isTimeOver()) {
                    //check if prev selection
                    val correctAnswerIndex = data.correctAnswer
                    // A null correct answer is stored as -1, so no option index matches and every
                    // flag from onOptionSelected is the non-correct value.
                    this@PollsFragment.correctAnswerIndex = correctAnswerIndex ?: -1
                    var selectIndex = -1
                    if (liveSessionViewModel.isOlderPoll) {
                        liveSessionViewModel.getStudentPollResultStats()?.pollOptionsList?.forEach {
                            if (data.pollId.toString().equals(it.pollId, true)) {
                                selectIndex = it.selection ?: -1
                                updateSelection(data, it)
                            }
                        }
                    }
                    // Cleared after one restore so later polls do not look up stored selections.
                    liveSessionViewModel.isOlderPoll = false
                    // Sent even when no earlier selection exists, with -1 as the selection and the
                    // result flag, so the stored entry for this poll is reset.
                    liveSessionViewModel.markPollOptionSelected(SelectedPollOption(selectIndex, pollIdString.toString(), -1))
                    setControlsVisibility(GONE)
                } else {
                    setControlsVisibility(GONE)
                }
            }
        }
    }

    // Enables or disables the options
    fun setOptionsEnabled(enabled: Boolean) {
        optionsAdapter.setSelectionEnabled(enabled)
    }

    private fun updateSelection(data: CreatedPollData, option: SelectedPollOption) {
        val listOfDataList = data.optionList
        listOfDataList?.let {
            // Both the flag and the range are checked, so an absent or out-of-range stored
            // selection leaves the options untouched.
            if (option.selection.isValid() && it.count().hasIndex(option.selection ?: -1)) {
                it.get(option.selection ?: 0).isSelected = true
                // Resubmits the same list instance after mutating an item, so the diff may see no
                // change; the flag still shows once the rows are rebound.
                optionsAdapter.submitList(listOfDataList)
            }
        }
    }

    fun setControlsVisibility(visibility: Int) {
        binding.correctStats.visibility = visibility
        binding.wrongStats.visibility = visibility
        binding.skippedStats.visibility = visibility
        binding.statsTitle.visibility = visibility
    }

    private fun showTimeOver() {
        val textView = if (liveSessionViewModel.showBigScreen()) binding.tvTimerText else binding.tvTimerTextSmall
        textView.text = getString(R.string.time_over_poll)
        textView.setTextColor(ContextCompat.getColor(requireContext(), if (optionsAdapter.isTimeOver()) R.color.color_FF4058 else R.color.color_0A1629))
    }

    private fun setQuestionMargins(leftInDp: Int, topInDp: Int) {
        // Margins are changed in place without requestLayout, so they take effect on the next
        // layout pass.
        val params = binding.tvQuestion.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(leftInDp, topInDp, 0, 0)
    }

    private fun setTimerTextResult(textView: TextView, optionSelected: Int?){
        if (optionsAdapter.isTimeOver()){
            showTimeOver()
            return
        }
        println("OnLeaderboard setTimerTextResult")
       val text = when {
            optionSelected.isTrue() -> getString(R.string.you_got_the_correct_answer)
            optionSelected.isFalse() -> getString(R.string.you_got_the_wrong_answer)
            else -> getString(R.string.you_have_not_attempted_answer)
        }
        textView.text = text
        textView.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_0A1629))
    }

    /**
     * Counts every stored entry regardless of poll id, so the totals cover all entries in the
     * result stats, not only this poll.
     */
    fun showPollResults(data: CreatedPollData) {
        isPollActive = true
        val isBigScreen = liveSessionViewModel.showBigScreen()
        setControlsVisibility(isBigScreen.toVisibility())
        if (!liveSessionViewModel.isOlderPoll) {
            val timerTextView = if (isBigScreen) binding.tvTimerText else binding.tvTimerTextSmall
            setTimerTextResult(timerTextView, optionsAdapter.getAnswerResult())
            // After time runs out the answer is no longer recorded or synced.
            if (!optionsAdapter.isTimeOver()){
                val pollId = pollIdString ?: ""
                liveSessionViewModel.markPollOptionSelected(SelectedPollOption(optionsAdapter.getSelectedIndex(), pollId, optionsAdapter.getAnswerResult()))
            }
        }
        var totalCorrectAnswers = 0
        var totalWrongAnswers = 0
        var totalSkippedAnswers = 0
        val statsList = liveSessionViewModel.getStudentPollResultStats()
        statsList?.pollOptionsList?.forEach {
            if (liveSessionViewModel.isOlderPoll) {
                if (data.pollId.toString().equals(it.pollId, true)){
                    updateSelection(data, it)
                    val timerTextView = if (isBigScreen) binding.tvTimerText else binding.tvTimerTextSmall
                    setTimerTextResult(timerTextView, it.isCorrect)
                    // Clearing this inside the loop makes the restore run for the first matching
                    // entry only, and lets the stats sync below run for this older poll.
                    liveSessionViewModel.isOlderPoll = false
                }
            }
            when (it.isCorrect){
                AppConstants.BooleanFlag.YES.value -> {
                    totalCorrectAnswers++
                }
                AppConstants.BooleanFlag.NO.value -> {
                    totalWrongAnswers++
                }
                AppConstants.BooleanFlag.INVALID.value -> {
                    totalSkippedAnswers++
                }
            }

        }
        if (isBigScreen) {
            // The bound fields look crossed, so keep this exact mapping: the skipped count goes
            // into tvTotalSkippedAnswer's neighbour order as written, wrong into
            // tvTotalSkippedAnswer and skipped into tvWrongAnswers.
            binding.tvTotalCorrectAnswer.text = totalCorrectAnswers.toString()
            binding.tvTotalSkippedAnswer.text = totalWrongAnswers.toString()
            binding.tvWrongAnswers.text = totalSkippedAnswers.toString()
        }
        if (!liveSessionViewModel.isOlderPoll && !optionsAdapter.isTimeOver())
            liveSessionViewModel.confirmPollStats(PollSyncOptionData(pollIdString.toString(), totalCorrectAnswers, totalWrongAnswers, totalSkippedAnswers))

        // With no entries at all the stats block is hidden even on the big screen.
        if ((totalCorrectAnswers == 0 && totalWrongAnswers == 0 && totalSkippedAnswers == 0))
            setControlsVisibility(GONE)
    }

}
