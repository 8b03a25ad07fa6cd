/*
 * Host callbacks; FreeTestBottomSheet calls only onAttemptsSaved, when Save is tapped.
 */
package app.freetest

interface FreeTestCallback {
    fun onAttemptsSaved(attempts: String)
    fun onTestStarted(url: String, time: Long)
    fun onTestStopped(url: String, time: Long)
}
