// Stand-in for the android-youtube-player library, which no registry here serves: only the members the app names.
package player;

/** The player a listener hears from. */
public interface YouTubePlayer {
}
