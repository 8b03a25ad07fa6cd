/*
 * Abstracts ending a call behind one method that returns a Boolean result.
 */
package app.telecom

interface CallEnder {
    fun endCall(): Boolean
}
