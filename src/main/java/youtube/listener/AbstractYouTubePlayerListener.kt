/*
 * Gives no-op defaults for ten YouTubePlayerListener callbacks, so a subclass overrides only the
 * events it cares about, such as onReady or onStateChange. Each method ignores its arguments and
 * returns Unit. Because the class is abstract, a subclass still compiles without overriding any of
 * these methods.
 */
package youtube.listener

import player.PlaybackQuality
import player.PlayerError
import player.PlayerState
import player.YouTubePlayer

abstract class AbstractYouTubePlayerListener : YouTubePlayerListener {
    override fun onApiChange(youTubePlayer: YouTubePlayer) = Unit

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) = Unit

    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerError) = Unit

    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlaybackQuality) = Unit

    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: Float) = Unit

    override fun onReady(youTubePlayer: YouTubePlayer) = Unit

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerState) = Unit

    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) = Unit

    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String) = Unit

    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) = Unit
}
