package co.valmera.app.cloudmessaging.handle;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import fcm.FcmContract;

import javax.inject.Inject;

/**
 * The service for handling push messages; the service component sets its presenter.
 */
public class FcmMessagingService extends Service {
    @Inject
    public FcmContract presenter;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
