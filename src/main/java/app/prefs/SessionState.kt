/*
 * Holds session data in memory: org details, user data and the syncing and ready flags sit in
 * MutableStateFlows that collectors can observe, while bottom tabs is a plain field with no change
 * notification. The set methods write the private backing flows, and the public properties expose
 * those same flow instances. clear returns every value to null or false.
 */
package app.prefs

import co.valmera.app.data.model.login_signup_otp.AllUserData
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.tabs.BottomTabsResponse
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Non-persistent in-memory session cache.
 */
object SessionState {
    private val orgDetailsFlow = MutableStateFlow<OrgDetailsResponse?>(null)
    private val userDataFlow = MutableStateFlow<AllUserData?>(null)

    private val syncingFlow = MutableStateFlow(false)

    private val readyFlow = MutableStateFlow(false)

    /**
     * A plain var, so readers of bottomTabs see a change only when they next read it; no flow
     * emits.
     */
    private var bottomTabsValue: BottomTabsResponse? = null

    val bottomTabs: BottomTabsResponse?
        get() = bottomTabsValue

    /**
     * Exposes the backing flow itself rather than a read-only view, so any caller can also set it
     * directly.
     */
    val syncing: MutableStateFlow<Boolean> = syncingFlow
    val ready: MutableStateFlow<Boolean> = readyFlow
    val orgDetails: MutableStateFlow<OrgDetailsResponse?> = orgDetailsFlow
    val userData: MutableStateFlow<AllUserData?> = userDataFlow

    fun setOrgDetails(response: OrgDetailsResponse?) {
        orgDetailsFlow.value = response
    }

    fun setBottomTabs(response: BottomTabsResponse?) {
        bottomTabsValue = response
    }

    fun setUserData(data: AllUserData?) {
        userDataFlow.value = data
    }

    /**
     * Resets all cached session values.
     */
    fun clear() {
        bottomTabsValue = null
        orgDetailsFlow.value = null
        userDataFlow.value = null
        syncingFlow.value = false
        readyFlow.value = false
    }
}
