package co.valmera.app.ui.common.offline.manager

import android.net.Uri
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/** The downloads waiting to start: id, address and name of each, in order. */
class DownloadTracker {
    val queue: Queue<Triple<String, Uri, String>> = ConcurrentLinkedQueue()
}
