package app.livesession

import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.AdaptiveTrackSelection
import androidx.media3.exoplayer.upstream.BandwidthMeter
import com.google.common.collect.ImmutableList

/**
 * Track selection factory that starts every adaptive selection pinned to its lowest-bitrate track
 * by excluding all the others for a while.
 */
class LowestTrackExcludingFactory: AdaptiveTrackSelection.Factory() {

    /**
     * How long, in milliseconds, every track except the lowest one stays excluded after a
     * selection is created.
     */
    val excludeDurationMs = 10_000L

    override fun createAdaptiveTrackSelection(
        group: TrackGroup,
        tracks: IntArray,
        type: Int,
        bandwidthMeter: BandwidthMeter,
        adaptationCheckpoints: ImmutableList<AdaptiveTrackSelection.AdaptationCheckpoint>
    ): AdaptiveTrackSelection {
        // The checkpoints and type are not passed on, so the selection is built with the library's
        // default adaptation settings.
        val adaptiveSelection = AdaptiveTrackSelection(
            group,
            tracks,
            bandwidthMeter,
        )
        // Determine the lowest bitrate track index, then exclude all the other tracks
        val start = 0
        val end = tracks.size
        // Starts at Int.MAX_VALUE so the first track always wins. Because the comparison is
        // strict, a tie keeps the earlier track.
        var lowestBitrate = Int.MAX_VALUE
        var lowestTrackIndex = -1

        for (trackIndex in start until end)
        {
            // An unknown bitrate is reported as a negative value, so such a track counts as the
            // lowest.
            val bitrate: Int = adaptiveSelection.getFormat(trackIndex).bitrate;
            if (bitrate < lowestBitrate)
            {
                lowestTrackIndex = trackIndex;
                lowestBitrate = bitrate;
            }
        }

        // Keep the lowest bitrate track allowed and exclude the others
        if (lowestTrackIndex != -1)
        {
            // The lowest track is never excluded. If tracks is empty, nothing is excluded and
            // this step is skipped.
            for (trackIndex in start until end)
            {
                if (trackIndex != lowestTrackIndex)
                {
                    adaptiveSelection.excludeTrack(trackIndex, excludeDurationMs);
                }
            }
        }

        return adaptiveSelection
    }
}
