package app.rennolix

import app.base2.BaseView

/**
 * Presenter contract for the batch tests screen: load all tests, then the tests of one batch.
 */
interface RennoLixPresenter<V : ListView>: BaseView<V> {

    fun loadTests()

    fun loadForBatch(batchCode: String?)

    fun formatName(name: String?): String

    /** Whether the device is online. */
    val isOnline: Boolean

    /** Whether the dashboard shown is more than a minute old, or none has loaded. */
    val isDataStale: Boolean

}
