package helpers

import co.valmera.app.data.model.base.NameId

object CommonUtils {
    /** The ids of the selected tags, joined by commas with no spaces ("3,7"). */
    fun joinTags(tags: List<NameId>): String = tags.filter { it.isSelected }.joinToString(",") { it.id.toString() }
}
