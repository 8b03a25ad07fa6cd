// Stand-in for AndroidX Media3 (the video player), which no registry here serves: only the members the app calls.
package androidx.media3.common;

import android.net.Uri;

/** A piece of media, known by its uri. */
public final class MediaItem {
  public final Uri uri;

  private MediaItem(Uri uri) {
    this.uri = uri;
  }

  public static MediaItem fromUri(String uri) {
    return new MediaItem(Uri.parse(uri));
  }
}
