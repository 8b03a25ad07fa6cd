/*
 * Contract the store fragment uses: load tabs by query, check offline downloads.
 */
package app.store

import app.base2.BasePresenter

interface StorePresenter<V : StoreView> : BasePresenter<V> {


    fun showTabByQuery(query: String?)

    fun isOfflineDownloadEnabled(): Boolean
}
