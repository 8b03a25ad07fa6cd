/*
 * Lists the passed items by name and checks the one matching the current pick by batch code. A tap
 * returns the tapped item itself and closes; leaving by back sets no result.
 */
package co.valmera.app.ui.common.utils.singleitemselector

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import co.valmera.app.data.model.base.BatchBaseModel

/** Picks one of the items its caller passes ("param_selectable_list") and hands it back ("param_selected_item"). */
class SelectSingleItemActivity : AppCompatActivity() {
    lateinit var list: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing list gives an empty screen.
        val items = intent.getParcelableArrayListExtra<Parcelable>("param_selectable_list").orEmpty()
        val selected = intent.getParcelableExtra<Parcelable>("param_selected_item") as? BatchBaseModel
        list = ListView(this)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        // Items that are not BatchBaseModel, or that have a null name, are shown by toString.
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, items.map { (it as? BatchBaseModel)?.name ?: it.toString() })
        // A match needs a non-null batchCode equal to the current pick's. The first match is
        // checked; with none (index -1) nothing is.
        items.indexOfFirst { (it as? BatchBaseModel)?.batchCode != null && (it as BatchBaseModel).batchCode == selected?.batchCode }.takeIf { it >= 0 }?.let { list.setItemChecked(it, true) }
        list.setOnItemClickListener { _, _, position, _ ->
            setResult(Activity.RESULT_OK, Intent().putExtra("param_selected_item", items[position]))
            finish()
        }
        setContentView(list)
    }
}
