package app.store

import app.base2.ScreenView
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel

/** The store screen: its tabs, as the server lists them. */
interface StoreView : ScreenView {
    fun setupStoreTabs(dynamicStoreTabList: java.util.ArrayList<DynamicStoreTabsModel>?)
}
