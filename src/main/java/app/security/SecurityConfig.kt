/*
 * Bundles seven security switches, each with a default, and gives the class value equality written
 * by hand: two configs are equal only when every field matches.
 */
package app.security

class SecurityConfig(
    val enabled: Boolean = false,
    val captureAllowed: Boolean = true,
    val overlayAllowed: Boolean = true,
    val securePolicy: BatchStudentView = BatchStudentView.Inherit,
    val verifyEnabled: Boolean = true,
    val debugEnabled: Boolean = true,
    val strictMode: Boolean = false
) {
    /**
     * Compares the fields one by one and stops at the first mismatch; securePolicy is compared
     * through BatchStudentView's own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SecurityConfig) return false
        if (enabled != other.enabled) return false
        if (captureAllowed != other.captureAllowed) return false
        if (overlayAllowed != other.overlayAllowed) return false
        if (securePolicy != other.securePolicy) return false
        if (verifyEnabled != other.verifyEnabled) return false
        if (debugEnabled != other.debugEnabled) return false
        return strictMode == other.strictMode
    }

    // captureAllowed seeds the hash and is mixed in again after enabled.
    override fun hashCode(): Int {
        // Reads only fields that equals compares, so equal configs always hash equally; repeating
        // captureAllowed changes the number but not that rule.
        var result = captureAllowed.hashCode()
        result = 31 * result + enabled.hashCode()
        result = 31 * result + captureAllowed.hashCode()
        result = 31 * result + overlayAllowed.hashCode()
        result = 31 * result + securePolicy.hashCode()
        result = 31 * result + verifyEnabled.hashCode()
        result = 31 * result + debugEnabled.hashCode()
        result = 31 * result + strictMode.hashCode()
        return result
    }
}
