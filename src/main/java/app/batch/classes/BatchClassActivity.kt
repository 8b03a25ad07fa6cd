/*
 * Builds the weekly-classes form in code and saves it through the presenter. The activity only
 * places a BatchClassFragment in a container and passes on its extras. The fragment reads the
 * batch and the starting week from them, lays out subject and faculty choices, day check boxes and
 * time fields, and asks the presenter for subjects and faculties. The presenter holds the chosen
 * subject, faculty and times, and save() fills and checks them before sending the ticked days.
 */
package app.batch.classes

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import app.base2.PermissionFragment
import co.thanos.kftpn.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.days.DayV2
import co.valmera.app.ui.base.BaseHost
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.DateFormatSymbols

/**
 * A batch's weekly classes (param_batch_details), opened by the batch screen for the overview's "edit
 * batch timings" with the week the overview shows (PARAM_SCHEDULE, the days as JSON): the tutor picks a
 * subject and a faculty, the days and the times, and saves them as the subject's classes (BatchClassPresenter).
 */
class BatchClassActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.weekly_classes)
        setContentView(FrameLayout(this).apply { id = R.id.container })
        // Runs only on first creation. After re-creation the fragment manager restores the
        // fragment itself, and adding it again would stack a second form.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction()
            .add(R.id.container, BatchClassFragment().apply { arguments = intent.extras }).commitNow()
    }
}

class BatchClassFragment : PermissionFragment(), BatchClassView {

    private lateinit var presenter: BatchClassPresenterContract<BatchClassView>
    private lateinit var subjects: RadioGroup
    private lateinit var faculties: RadioGroup
    private lateinit var start: EditText
    private lateinit var end: EditText
    private val days = ArrayList<Pair<Day, CheckBox>>()
    /**
     * Read from the arguments on each access; it throws when the extra is absent or is not a
     * BatchList.
     */
    private val batch get() = requireArguments().getSerializable("param_batch_details") as BatchList

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        presenter = buildComponent().batchClassPresenter().also { it.attachView(this) }
        val context = inflater.context
        val schedule: ArrayList<Day> = requireArguments().getString("PARAM_SCHEDULE")
            ?.let { Gson().fromJson(it, object : TypeToken<ArrayList<Day>>() {}.type) } ?: Day.getDaysList(false)
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        subjects = RadioGroup(context).also { root.addView(it) }
        faculties = RadioGroup(context).also { root.addView(it) }
        for (day in schedule) days += day to CheckBox(context).apply {
            // shortWeekdays is indexed from 1 for Sunday and index 0 holds no weekday name, so
            // dayNumber is used as a 1-based weekday and a day without one gets no label.
            text = DateFormatSymbols().shortWeekdays[day.dayNumber ?: 0]
            isChecked = day.selected == true
            root.addView(this)
        }
        // The time fields start from the first ticked day only; other ticked days with different
        // times are not shown.
        val first = schedule.firstOrNull { it.selected == true }
        start = EditText(context).apply { setHint(R.string.class_start_hint); setText(first?.dayStartTime); root.addView(this) }
        end = EditText(context).apply { setHint(R.string.class_end_hint); setText(first?.dayEndTime); root.addView(this) }
        root.addView(Button(context).apply { setText(R.string.save); setOnClickListener { save() } })
        return root
    }

    override fun setupViews(view: View) {
        presenter.fetchSubjects(batch.batchId ?: -1)
        presenter.fetchFaculties(batch.batchCode, 0, "")
    }

    private fun save() {
        presenter.startTime = start.text.toString().trim()
        presenter.endTime = end.text.toString().trim()
        // Each check returns early with a toast, so nothing is sent until a subject is chosen and
        // the times pass the presenter's range check, which reads the times just set above.
        if (presenter.subject == null) return showToast(getString(R.string.choose_subject))
        if (!presenter.isTimeRangeValid()) return showToast(getString(R.string.class_must_end_after_start))
        // Each ticked day becomes one DayV2 holding a single timing with the form's start and end.
        // For example, ticking two days sends two DayV2 entries that both carry the same start and
        // end.
        val week = days.filter { it.second.isChecked }.mapTo(ArrayList()) { (day, _) ->
            DayV2().apply {
                dayNumber = day.dayNumber
                timingList = arrayListOf(Day().apply { dayStartTime = presenter.startTime; dayEndTime = presenter.endTime })
            }
        }
        presenter.addClass(week, batch.batchId ?: -1, null)
    }

    /** One radio button a choice; checking it makes it the presenter's choice (the one chosen, or else the first [preset]). */
    private fun showChoices(group: RadioGroup, choices: List<NameId>, chosen: NameId?, preset: (NameId) -> Boolean, choose: (NameId) -> Unit) {
        group.removeAllViews()
        for (choice in choices) group.addView(RadioButton(requireContext()).apply {
            text = choice.name
            setOnCheckedChangeListener { _, checked -> if (checked) choose(choice) }
        })
        // Checking the button in code fires its listener, so choose() also runs for the
        // preselected item. When indexOfFirst finds no match it gives -1, nothing is checked, and
        // the presenter's choice stays as it was.
        choices.indexOfFirst { it.id == chosen?.id || (chosen == null && preset(it)) }
            .takeIf { it >= 0 }?.let { (group.getChildAt(it) as RadioButton).isChecked = true }
    }

    /**
     * The preset subject is the first whose name is among the batch's subjects; it is used only
     * when the presenter has no subject yet.
     */
    override fun onSubjectsLoaded() = showChoices(subjects, presenter.subjectList, presenter.subject, { it.name in batch.subjects }) { presenter.subject = it }

    /**
     * Faculties have no preset, so unless one was chosen before, none is checked.
     */
    override fun onFacultiesLoaded() = showChoices(faculties, presenter.facultyList, presenter.faculty, { false }) { presenter.faculty = it }

    override fun onLoadError() {}

    override fun onClassAdded() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    override fun onClassUpdated() = onClassAdded()

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
