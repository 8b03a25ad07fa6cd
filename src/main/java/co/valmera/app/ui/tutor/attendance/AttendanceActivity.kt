/*
 * Builds the attendance sheet in code, as one check box per student inside students, with the
 * student id as the tag and the tick as present. onCreate uses marked and
 * PARAM_NO_EVENT_ATTENDANCE to choose which list to load. save reads the boxes back into a JSON
 * body. marked is shared between the two: it sets the title, the source of the list and whether
 * save updates or creates the record.
 */
package co.valmera.app.ui.tutor.attendance

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import co.thanos.kftpn.R
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseHost
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The attendance of a batch's class (PARAM_EVENT; none with PARAM_NO_EVENT_ATTENDANCE) on a day (PARAM_DATE): the
 * batch's students, each ticked present or not, sent with markAttendance, or, for a class already marked, its
 * attendance loaded and sent with updateAttendance. A day with no class is marked when its history answers; a 404 says
 * it isn't yet. Save hands RESULT_OK back, so the classes reload.
 */
class AttendanceActivity : BaseHost() {
    private lateinit var students: LinearLayout
    /**
     * True once the class already has attendance. save then calls updateAttendance instead of
     * markAttendance.
     */
    private var marked = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val timing = intent.getSerializableExtra("PARAM_EVENT") as? Timing
        val batch = intent.getSerializableExtra("param_batch_details") as? BatchList
        val noEvent = intent.getBooleanExtra("PARAM_NO_EVENT_ATTENDANCE", false)
        // Only a timing whose marked is 1 counts. A missing PARAM_EVENT leaves this false.
        marked = timing?.marked == 1
        setTitle(if (marked) R.string.update_attendance else R.string.mark_attendance)
        students = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(students)
            addView(Button(this@AttendanceActivity).apply { setText(R.string.save); setOnClickListener { save(timing, batch) } })
        })
        val token = dataManager.getAccessToken()
        // each student as (student id, name, present)
        val history = dataManager.getAttendanceHistory(token, batch?.batchId ?: -1, intent.getStringExtra("PARAM_DATE").orEmpty(),
            timing?.classId, timing?.isOneTimeClass).map { it.data.orEmpty().map { s -> Triple(s.studentId, s.name, s.present == 1) } }
        val unmarked = dataManager.getWlBatchTestStudents(token, batch?.batchCode.orEmpty(), null, 1)
            .map { it.studentsList?.students.orEmpty().map { s -> Triple(s.studentId, s.name, false) } }
        // A marked class loads its history. A day with no class tries the history and turns marked
        // true when it answers. On a 404 it falls back to the student list, and any other error
        // passes through. An unmarked class loads the plain list with every box unticked.
        val call = if (marked) history
        else if (noEvent) history.doOnNext { marked = true }
            .onErrorResumeNext { e: Throwable -> if ((e as? RetrofitException)?.code == 404) unmarked else Observable.error(e) }
        else unmarked
        // The title is set again here because the no-class branch may have turned marked true
        // after onCreate set it.
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ list ->
            if (marked) setTitle(R.string.update_attendance)
            // The tag holds the student id that save writes back, and the boxes keep the server's
            // order.
            for ((id, name, present) in list) students.addView(CheckBox(this).apply { text = name; isChecked = present; tag = id })
        }, { onError((it as? RetrofitException)?.errorMessage) })
    }

    private fun save(timing: Timing?, batch: BatchList?) {
        val body = JsonObject().apply {
            addProperty("attDate", intent.getStringExtra("PARAM_DATE"))
            addProperty("classId", timing?.classId)
            // With no timing, isOneTimeClass falls back to 0 and classId is written as JSON null.
            addProperty("isOneTimeClass", timing?.isOneTimeClass ?: 0)
            add("students", JsonArray().apply {
                for (i in 0 until students.childCount) (students.getChildAt(i) as CheckBox).let {
                    add(JsonObject().apply { addProperty("studentId", it.tag as Int?); addProperty("present", if (it.isChecked) 1 else 0) })
                }
            })
        }
        val token = dataManager.getAccessToken()
        val batchId = batch?.batchId ?: -1
        val call = if (marked) dataManager.updateAttendance(token, batchId, body) else dataManager.markAttendance(token, batchId, body)
        call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // RESULT_OK tells the caller to reload its classes. A failure keeps the screen open
            // with the error.
            setResult(RESULT_OK)
            finish()
        }, { onError((it as? RetrofitException)?.errorMessage) })
    }
}
