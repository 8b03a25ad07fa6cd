/*
 * Declares the two category calls a presenter offers to its bound view.
 */
package category

import app.base2.BaseView
import app.base2.ScreenView

interface CategoryPresenterContract<V : ScreenView> : BaseView<V> {

    fun createSubCategory(categoryId: Int, subCategoryName: String)

    fun loadCategories(categoryId: Int)
}
