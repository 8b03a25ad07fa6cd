// Stand-in for AndroidX Media3 (the video player), which no registry here serves: only the members the app calls.
package androidx.media3.datasource;

/** Where a player reads media from. */
public interface DataSource {
  /** Makes the data sources of one kind (here: plain HTTP). */
  interface Factory {
  }
}
