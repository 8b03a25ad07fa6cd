package co.valmera.app.ui.common.attachment;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import attachment.AttachmentContract;

import javax.inject.Inject;

/**
 * The service for uploading attachments; the service component sets its presenter.
 */
public class AttachmentUploadService extends Service {
    @Inject
    public AttachmentContract presenter;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
