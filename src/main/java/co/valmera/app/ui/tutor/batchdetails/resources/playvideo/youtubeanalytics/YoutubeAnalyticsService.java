package co.valmera.app.ui.tutor.batchdetails.resources.playvideo.youtubeanalytics;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import youtubeanalytics.YoutubeAnalyticsContract;

import javax.inject.Inject;

/**
 * The service for reporting YouTube watch analytics; the service component sets its presenter.
 */
public class YoutubeAnalyticsService extends Service {
    @Inject
    public YoutubeAnalyticsContract presenter;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
