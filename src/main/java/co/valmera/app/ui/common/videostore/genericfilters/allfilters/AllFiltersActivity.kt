/*
 * Seeds the list with the options already ticked (the incoming SELECTED_IDS), so they show before
 * the network answers. It then fetches every option of the filter and appends those whose id is
 * not yet listed. Ticks add to or remove from selectedIds, keyed by option id, and Done returns
 * that whole map. Leaving by back sets no result.
 */
package co.valmera.app.ui.common.videostore.genericfilters.allfilters

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.thanos.kftpn.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.NameId
import io.reactivex.disposables.CompositeDisposable

/**
 * Every option of one store filter (EXTRA_TYPE_ID, titled EXTRA_TITLE), to tick or untick. Done
 * returns the ticked ones as SELECTED_IDS, with the filter's POSITION as it came.
 */
class AllFiltersActivity : AppCompatActivity() {

    private val disposables = CompositeDisposable()
    private val options = arrayListOf<NameId>()
    /**
     * Keyed by option id, so ticking the same option twice keeps one entry.
     */
    private var selectedIds: HashMap<Int, NameId> = hashMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_filters)
        title = intent.getStringExtra("EXTRA_TITLE")
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        (intent.getSerializableExtra("SELECTED_IDS") as? HashMap<Int, NameId>)?.let { selectedIds = HashMap(it) }
        // The seeded options come in HashMap order, not the server's.
        options.addAll(selectedIds.values)

        val list = findViewById<RecyclerView>(R.id.rv_options)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = OptionsAdapter()
        findViewById<Button>(R.id.btn_done).setOnClickListener {
            // POSITION is -1 when the caller passed none.
            setResult(Activity.RESULT_OK, Intent()
                .putExtra("POSITION", intent.getIntExtra("POSITION", -1))
                .putExtra("SELECTED_IDS", selectedIds))
            finish()
        }
        loadOptions(list)
    }

    private fun loadOptions(list: RecyclerView) {
        val app = application as ValmeraApplication
        val dataManager = app.dataManager
        disposables.add(
            dataManager.getCourseFiltersByType(dataManager.getAccessToken(), intent.getIntExtra("EXTRA_TYPE_ID", -1), "", 0, null, "", null)
                .subscribeOn(app.schedulerProvider.io())
                .observeOn(app.schedulerProvider.ui())
                .subscribe({ response ->
                    response.data?.list?.forEach { option -> if (options.none { it.id == option.id }) options.add(option) }
                    // The whole list is redrawn, since appended options can land anywhere after
                    // the seeded ones.
                    list.adapter?.notifyDataSetChanged()
                }, {
                    // On failure the screen keeps the seeded options, and they can still be
                    // unticked and returned.
                    Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show()
                })
        )
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    private inner class OptionsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int = options.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_filter_option, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val option = options[position]
            val checkBox = holder.itemView.findViewById<CheckBox>(R.id.cb_option)
            // Removed before isChecked is set, or binding a recycled row would fire the previous
            // option's listener and change its entry in selectedIds.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.text = option.name
            checkBox.isChecked = selectedIds.containsKey(option.id)
            checkBox.setOnCheckedChangeListener { _, checked ->
                if (checked) selectedIds[option.id] = option else selectedIds.remove(option.id)
            }
        }
    }
}
