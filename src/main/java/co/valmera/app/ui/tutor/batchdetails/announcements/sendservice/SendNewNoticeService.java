package co.valmera.app.ui.tutor.batchdetails.announcements.sendservice;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import notice.NoticeContract;

import javax.inject.Inject;

/**
 * The service for sending a new notice; the service component sets its presenter.
 */
public class SendNewNoticeService extends Service {
    @Inject
    public NoticeContract presenter;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
