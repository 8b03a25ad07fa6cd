/*
 * Presenter contract whose single operation takes a batch code.
 */
package app.batch

import app.base2.BaseView
import app.base2.ScreenView

interface BatchPresenter <V : ScreenView> : BaseView<V> {
    fun fetchBatch(batchCode: String)

}
