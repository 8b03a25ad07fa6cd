// Stand-in for the android-youtube-player library, which no registry here serves: only the members the app names.
package player;

public enum PlaybackQuality { UNKNOWN }
