package co.valmera.app.ui.tutor.feemanagement

import android.os.Bundle
import android.widget.TextView
import co.valmera.app.ui.base.BaseHost

/**
 * A fee screen that the payments tab starts and whose work no file of this app describes: it
 * shows its title and the extras it was opened with, and no more.
 */
open class FeeScreenHost(private val titleRes: Int) : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(titleRes)
        val extras = intent.extras
        setContentView(TextView(this).apply {
            setPadding(32, 32, 32, 32)
            text = extras?.keySet()?.sorted()?.joinToString("\n") { "$it: ${describe(extras.get(it))}" }.orEmpty()
        })
    }

    private fun describe(value: Any?): String = when (value) {
        is Collection<*> -> value.joinToString { describe(it) }
        is android.os.Parcelable -> com.google.gson.Gson().toJson(value)
        else -> value.toString()
    }
}
