package delegate

/**
 * The session part of the data manager; ApiServiceWrapper hands it on to the ApiDelegate it is
 * built with.
 */
interface ApiDelegate {
    fun refreshSession()

    fun reset()
}
