/*
 * View contract for adding a category: loading shown around the request, then the added tag, which
 * may be null.
 */
package app.freeresources.category

import app.base2.ScreenView
import co.valmera.app.data.model.base.NameId

interface GraphApiResponse : ScreenView {
    fun showLoading()
    fun hideLoading()
    fun showAddedTag(tag: NameId?)
}
