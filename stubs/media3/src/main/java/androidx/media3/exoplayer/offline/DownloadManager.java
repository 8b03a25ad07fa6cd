// Stand-in for AndroidX Media3 (the video player), which no registry here serves: only the members the app calls.
package androidx.media3.exoplayer.offline;

import java.util.ArrayList;
import java.util.List;

/** The downloads in progress; none run on this host, so the list stays as it is given. */
public final class DownloadManager {
    private final List<Download> currentDownloads = new ArrayList<>();

    public List<Download> getCurrentDownloads() {
        return currentDownloads;
    }
}
