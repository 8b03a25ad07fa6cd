package co.valmera.app.ui.common.splash.updateUtm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import utm.UtmContract;

import javax.inject.Inject;

/**
 * The service for updating the UTM data; the service component sets its presenter.
 */
public class UtmUpdateService extends Service {
    @Inject
    public UtmContract presenter;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
