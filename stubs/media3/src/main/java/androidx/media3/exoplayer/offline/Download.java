// Stand-in for AndroidX Media3 (the video player), which no registry here serves: only the members the app calls.
package androidx.media3.exoplayer.offline;

import android.net.Uri;

/** One download: its request (id and address), state and progress. */
public final class Download {
    public static final int STATE_QUEUED = 0, STATE_DOWNLOADING = 2, STATE_COMPLETED = 3;

    public final Request request;
    public final int state;
    private final float percentDownloaded;

    public Download(String id, Uri uri, int state, float percentDownloaded) {
        this.request = new Request(id, uri);
        this.state = state;
        this.percentDownloaded = percentDownloaded;
    }

    public float getPercentDownloaded() {
        return percentDownloaded;
    }

    /** The download's request (DownloadRequest in Media3). */
    public static final class Request {
        public final String id;
        public final Uri uri;

        Request(String id, Uri uri) {
            this.id = id;
            this.uri = uri;
        }
    }
}
