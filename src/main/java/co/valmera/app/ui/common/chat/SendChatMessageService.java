package co.valmera.app.ui.common.chat;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import chat.ChatContract;

import javax.inject.Inject;

/**
 * The service for sending chat messages; the service component sets its presenter.
 */
public class SendChatMessageService extends Service {
    @Inject
    public ChatContract presenter;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
