package app.freeresources.category

import app.base2.BaseView

/**
 * Presenter contract bound to a GraphApiResponse view. addCategory accepts a null name.
 */
interface MvpPresenter<V : GraphApiResponse> : BaseView<V> {
    fun addCategory(name: String?)
}
