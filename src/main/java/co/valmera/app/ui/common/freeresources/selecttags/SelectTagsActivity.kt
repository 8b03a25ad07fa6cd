package co.valmera.app.ui.common.freeresources.selecttags

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import co.thanos.kftpn.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.ui.base.BaseHost

/**
 * Picks the tags that filter a list: the tags the caller fetched (param_selectable_list, the picked ones selected)
 * each with a check box; Apply hands them back in PARAM_ITEMS with the new picks selected.
 */
class SelectTagsActivity : BaseHost() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.select_tags)
        val tags = intent.getParcelableArrayListExtra<NameId>("param_selectable_list") ?: arrayListOf()
        val boxes = tags.map { tag -> CheckBox(this).apply { text = tag.name; isChecked = tag.isSelected } }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            boxes.forEach { addView(it) }
            addView(Button(this@SelectTagsActivity).apply {
                setText(R.string.apply)
                setOnClickListener {
                    tags.forEachIndexed { i, tag -> tag.isSelected = boxes[i].isChecked }
                    setResult(RESULT_OK, Intent().putParcelableArrayListExtra("PARAM_ITEMS", tags))
                    finish()
                }
            })
        })
    }
}
