package co.valmera.app.data.model.login_signup_otp

import co.valmera.app.data.model.base.ToolbarItem
import co.valmera.app.ui.common.appSharability.data.ElmeRaData
import com.google.gson.annotations.SerializedName

class OrganizationDetails {
    @SerializedName("name")
    var name: String? = null
    @SerializedName("toShowCategorySelection")
    var toShowCategorySelection: Int? = null
    @SerializedName("isVoiceNotes")
    var isVoiceNotes: Int = 0
    @SerializedName("isNotificationPanel")
    var isNotificationPanel: Int = 0
    @SerializedName("isInternational")
    var isInternational: Int? = null
    @SerializedName("toolbarItems")
    var toolbarItems: ArrayList<ToolbarItem>? = null
    @SerializedName("elmeRaDataList")
    var elmeRaDataList: ArrayList<ElmeRaData> = ArrayList()
    @SerializedName("buildType")
    var buildType: Int? = null
    @SerializedName("orgId")
    var orgId: Int? = null
    @SerializedName("countryISO")
    var countryISO: String? = null

    @SerializedName("isBatchVideoUploadEnabled")
    var isBatchVideoUploadEnabled: Int? = null
    @SerializedName("appIconUrl")
    var appIconUrl: String? = null
    @SerializedName("orgName")
    var orgName: String? = null

    @SerializedName("isGenericShare")
    var isGenericShare: Int? = null

    /** Live classes may be shared with demo students: the participants panel then splits them into tabs. */
    @SerializedName("isLiveClassShareEnabled")
    var isLiveClassShareEnabled: Boolean? = null

    /** The organisation works in DIY mode: its tests go out with sections and maximum marks. */
    @SerializedName("isDiy")
    var isDiy: Int? = null
}
