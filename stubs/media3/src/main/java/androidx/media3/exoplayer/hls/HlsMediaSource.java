// Stand-in for AndroidX Media3 (the video player), which no registry here serves: only the members the app calls.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;

/** An HLS stream: its media item and the data source it is read through. No player plays it on this host. */
public final class HlsMediaSource {
  public final MediaItem mediaItem;
  public final DataSource.Factory dataSourceFactory;

  private HlsMediaSource(MediaItem mediaItem, DataSource.Factory dataSourceFactory) {
    this.mediaItem = mediaItem;
    this.dataSourceFactory = dataSourceFactory;
  }

  public static final class Factory {
    private final DataSource.Factory dataSourceFactory;

    public Factory(DataSource.Factory dataSourceFactory) {
      this.dataSourceFactory = dataSourceFactory;
    }

    public HlsMediaSource createMediaSource(MediaItem mediaItem) {
      return new HlsMediaSource(mediaItem, dataSourceFactory);
    }
  }
}
