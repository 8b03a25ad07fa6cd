/*
 * Turns a BatchStudentView into a secure flag, using defaultSecure only for Inherit.
 */
package app.security

fun BatchStudentView.resolveSecure(defaultSecure: Boolean): Boolean = when (this) {
    BatchStudentView.Inherit -> defaultSecure
    BatchStudentView.SecureOn -> true
    BatchStudentView.SecureOff -> false
}
