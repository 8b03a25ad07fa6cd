/*
 * Receives category lists, a created sub-category list or an error message from the category
 * presenter.
 */
package category

import app.base2.ScreenView
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.videostore.categories.CategoryResponseModel

interface CategoryView : ScreenView {

    fun showCategories(categories: ArrayList<CategoryResponseModel.CategoryResponse>?)

    fun showSubCategories(list: ArrayList<NameId>)

    fun showError(message: String?)
}
