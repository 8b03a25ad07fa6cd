package co.valmera.app.ui.common.jwplayer.updatesubscriberservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.di.ServiceComponent;
import app.injection.activity.ServiceModule;
import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.jwplayer.SubscriberData;
import subscriber.SubscriberContract;

import javax.inject.Inject;

/**
 * The service for reporting watch activity: the service component sets its presenter, and each
 * start reports the SubscriberData of its intent (PARAM_SUBSCRIBER_DATA) off the main thread,
 * as the presenter's blocking call needs.
 */
public class SubscriberUpdateService extends Service {
    public static final String PARAM_SUBSCRIBER_DATA = "PARAM_SUBSCRIBER_DATA";

    @Inject
    public SubscriberContract presenter;

    @Override
    public void onCreate() {
        super.onCreate();
        ServiceComponent.builder().module(new ServiceModule())
                .dependency(((ValmeraApplication) getApplication()).getApplicationComponent())
                .build().injectSubscriberService(this);
        presenter.setUpdateService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SubscriberData data = intent == null ? null : (SubscriberData) intent.getSerializableExtra(PARAM_SUBSCRIBER_DATA);
        new Thread(() -> {
            if (data != null) presenter.updateSubscriber(data);
            stopSelf(startId);
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
