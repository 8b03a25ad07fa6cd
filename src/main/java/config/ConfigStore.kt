package config

/** The organisation this build of the app serves. */
object ConfigStore {
    @JvmStatic
    var currentOrgId: String = "1"

    @JvmStatic
    var currentOrgCode: String = "valmera"

    @JvmStatic
    fun getOrgId(): String = currentOrgId

    @JvmStatic
    fun getOrgCode(): String = currentOrgCode
    /** The request code a screen reports to its presenter; this build sets none. */
    val requestCode: Int? = null
}
