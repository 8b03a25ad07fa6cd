/*
 * Defines a closed set of keys, each naming a storage folder or file. Every key carries a Context,
 * and the file keys also carry the identifiers they need, such as batch, assignment, file name or
 * version name. As a sealed hierarchy, a when over StorageKey can handle every case without an
 * else branch.
 */
package app.util

import android.content.Context

/**
 * Each subclass overrides context and passes it to the base constructor, so it is available
 * through the base type.
 */
sealed class StorageKey(open val context: Context) {
    data class CoursesFolder(override val context: Context) : StorageKey(context)
    /**
     * fileName is the only var here. Changing it changes this key's equals and hashCode results.
     */
    data class GrowVideoFile(override val context: Context, var fileName: String) : StorageKey(context)
    data class BatchIdFolder(override val context: Context, val batchId: String) : StorageKey(context)
    data class BatchAssignmentIdFolder(override val context: Context, val batchId: String, val assignmentId: String) : StorageKey(context)
    data class BatchAttachmentFile(override val context: Context, val batchId: String, val fileName: String) : StorageKey(context)
    /**
     * Needs both batchId and assignmentId. Two keys with the same fileName but a different batch
     * or assignment are not equal.
     */
    data class BatchAssignmentAttachmentFile(override val context: Context, val batchId: String, val assignmentId: String, val fileName: String) : StorageKey(context)
    data class AudioRecordingFile(override val context: Context, val fileName: String) : StorageKey(context)
    data class AudiosFolder(override val context: Context) : StorageKey(context)
    data class CoursesContentFile(override val context: Context, val fileName: String) : StorageKey(context)
    data class ChatAttachmentFile(override val context: Context, val fileName: String) : StorageKey(context)
    /**
     * Keyed by versionName. Keys with different version names are not equal.
     */
    data class ApkFolder(override val context: Context, val versionName: String) : StorageKey(context)
    data class DownloadsFolder(override val context: Context) : StorageKey(context)
    data class DownloadFile(override val context: Context, val fileName: String) : StorageKey(context)
    data class ReceiptsFolder(override val context: Context) : StorageKey(context)
    data class ReceiptFile(override val context: Context, val fileName: String) : StorageKey(context)
    data class PostersFolder(override val context: Context) : StorageKey(context)
    data class MessagesFolder(override val context: Context) : StorageKey(context)
}
