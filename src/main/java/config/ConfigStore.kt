package config

/** The organisation this build of the app serves. */
object ConfigStore {
    @JvmStatic
    var currentOrgId: String = "1"

    @JvmStatic
    fun getOrgId(): String = currentOrgId

    /** The request code a screen reports to its presenter; this build sets none. */
    val requestCode: Int? = null
}
