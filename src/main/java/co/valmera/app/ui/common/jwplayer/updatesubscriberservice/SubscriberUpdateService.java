package co.valmera.app.ui.common.jwplayer.updatesubscriberservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import subscriber.SubscriberContract;

import javax.inject.Inject;

/**
 * The service for reporting watch activity; the service component sets its presenter.
 */
public class SubscriberUpdateService extends Service {
    @Inject
    public SubscriberContract presenter;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
