/*
 * Puts a presenter into YoutubeAnalyticsService's presenter field; this holder has only that
 * static method, and its private constructor keeps it from being instantiated.
 */
package youtubeanalytics;

import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.youtubeanalytics.YoutubeAnalyticsService;

/**
 * Assigns the presenter field of YoutubeAnalyticsService.
 */
public final class YoutubeAnalyticsService_MembersInjector {
  private YoutubeAnalyticsService_MembersInjector() {
  }

  public static void injectPresenter(YoutubeAnalyticsService instance, YoutubeAnalyticsContract presenter) {
    instance.presenter = presenter;
  }
}
