// Stand-in for the android-youtube-player library, which no registry here serves: only the members the app names.
package youtube.listener;

import player.PlaybackQuality;
import player.PlayerError;
import player.PlayerState;
import player.YouTubePlayer;

/** The player's events. */
public interface YouTubePlayerListener {
    void onApiChange(YouTubePlayer youTubePlayer);
    void onCurrentSecond(YouTubePlayer youTubePlayer, float second);
    void onError(YouTubePlayer youTubePlayer, PlayerError error);
    void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlaybackQuality playbackQuality);
    void onPlaybackRateChange(YouTubePlayer youTubePlayer, float playbackRate);
    void onReady(YouTubePlayer youTubePlayer);
    void onStateChange(YouTubePlayer youTubePlayer, PlayerState state);
    void onVideoDuration(YouTubePlayer youTubePlayer, float duration);
    void onVideoId(YouTubePlayer youTubePlayer, String videoId);
    void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float loadedFraction);
}
