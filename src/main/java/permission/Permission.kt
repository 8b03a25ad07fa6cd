package permission

import android.Manifest

/** A runtime permission the app asks for; toString gives its manifest name. */
enum class Permission(private val manifestPermission: String) {
    READ_CONTACTS(Manifest.permission.READ_CONTACTS),
    WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS),
    SEND_SMS(Manifest.permission.SEND_SMS),
    RECEIVE_SMS(Manifest.permission.RECEIVE_SMS),
    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO),
    CAMERA(Manifest.permission.CAMERA),
    READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
    READ_MEDIA_IMAGES(Manifest.permission.READ_MEDIA_IMAGES),
    READ_MEDIA_VIDEO(Manifest.permission.READ_MEDIA_VIDEO),
    READ_MEDIA_AUDIO(Manifest.permission.READ_MEDIA_AUDIO);

    override fun toString(): String = manifestPermission

    companion object {
        /** The permission of a manifest name; a name not listed here throws. */
        @JvmStatic
        fun fromManifestPermission(manifestPermission: String): Permission =
            values().first { it.manifestPermission == manifestPermission }
    }
}
