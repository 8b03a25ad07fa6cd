/*
 * Creates or edits a timetable event through one form holding a name and a time of day. The start
 * string, taken from the intent or built from the current moment, gives both the time shown and
 * the date part reused on save. Saving splices the typed time into that date and calls
 * updateTutorEvents or createTutorEvent, depending on PARAM_IS_UPDATING, then finishes with
 * RESULT_OK on success.
 */
package co.valmera.app.ui.tutor.home.timetable.create

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import co.thanos.kftpn.R
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseHost
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Adds (PARAM_IS_UPDATING false) or edits a timetable event (PARAM_EVENT_ID, NAME, TIME, BATCH_NAME):
 * its name and its time of day on the event's day; a saved event finishes with RESULT_OK, so the
 * timetable reloads its day.
 */
class CreateEventActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_event)
        val updating = intent.getBooleanExtra("PARAM_IS_UPDATING", false)
        title = getString(if (updating) R.string.label_edit_details else R.string.label_timetable)
        // the event's start, "yyyy-MM-ddTHH:mm:ss.SSSZ"; a new event starts today
        val start = intent.getStringExtra("PARAM_EVENT_TIME") ?: SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).format(Date())
        val name = findViewById<EditText>(R.id.et_event_name)
        val time = findViewById<EditText>(R.id.et_event_time)
        findViewById<TextView>(R.id.tv_batch_name).text = intent.getStringExtra("PARAM_BATCH_NAME")
        // Fills the fields only on a first creation, so text restored after a rotation is not
        // overwritten.
        if (savedInstanceState == null) {
            name.setText(intent.getStringExtra("PARAM_EVENT_NAME"))
            // substring(11, 16) picks HH:mm out of the start, for example 09:30; the start must be
            // at least 16 characters long.
            time.setText(start.substring(11, 16))
        }
        findViewById<TextView>(R.id.btn_save).setOnClickListener {
            val body = JsonObject().apply {
                // An edit sends the event id, which is -1 if the extra is missing.
                if (updating) addProperty("id", intent.getIntExtra("PARAM_EVENT_ID", -1))
                addProperty("name", name.text.toString())
                // The first 11 characters keep the date and the T; a typed time of 14:05 becomes
                // T14:05:00.000Z. The typed time is sent as it stands, without any checks.
                addProperty("startTime", start.substring(0, 11) + time.text.toString().trim() + ":00.000Z")
            }
            val token = dataManager.getAccessToken()
            val call = if (updating) dataManager.updateTutorEvents(token, body) else dataManager.createTutorEvent(token, body)
            call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
                setResult(RESULT_OK)
                finish()
            }, {
                onError((it as? RetrofitException)?.errorMessage)
            })
        }
    }
}
