package youtubeanalytics;

/**
 * Contract of the presenter of YoutubeAnalyticsService.
 */
public interface YoutubeAnalyticsContract {
}
