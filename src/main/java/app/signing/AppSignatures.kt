package app.signing

import android.content.Context
import android.content.pm.PackageManager
import android.util.Base64
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Computes hashes of the application's signing certificates.
 */
object AppSignatures {

    /**
     * Returns Base64-encoded SHA1 hashes of the app's signing certificates, separated by ":".
     * Returns an empty string if the package or the digest algorithm cannot be found.
     */
    @JvmStatic
    fun computeSignatureHash(ctx: Context): String {
        // Either failure yields an empty string rather than an exception, so callers must treat
        // empty as unknown.
        return try {
            val pm: PackageManager = ctx.packageManager
            val signatures = pm.getPackageInfo(
                ctx.packageName,
                PackageManager.GET_SIGNATURES
            ).signatures

            val signatureHashes = StringBuilder()
            // One digest serves all certificates; digest() resets it, so each hash covers only its
            // own certificate.
            val messageDigest = MessageDigest.getInstance("SHA1")
            for (signature in signatures) {
                messageDigest.update(signature.toByteArray())
                // Base64.DEFAULT appends a line break, so each entry ends with a newline before
                // its separator.
                signatureHashes.append(Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT))
                signatureHashes.append(":")
            }
            // Remove the last ":" if there is any signature
            if (signatureHashes.isNotEmpty()) {
                // Drops the trailing separator; with no signatures the builder is empty and
                // nothing is trimmed.
                signatureHashes.setLength(signatureHashes.length - 1)
            }

            signatureHashes.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        } catch (e: NoSuchAlgorithmException) {
            ""
        }
    }
}
