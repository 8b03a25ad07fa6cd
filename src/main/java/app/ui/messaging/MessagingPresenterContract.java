/*
 * Declares the messaging operations a screen can ask of its presenter, on top of
 * AttachmentPresenter. MessagingPresenter implements them, and each results reach the view through
 * MessagingView callbacks.
 */
package app.ui.messaging;

import android.net.Uri;

import co.valmera.app.data.model.chat.Message;
import co.valmera.app.ui.base.Selectable;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import app.base2.AttachmentPresenter;

public interface MessagingPresenterContract<V extends MessagingView> extends AttachmentPresenter<V> {
    void fetchSmsCount(String str, String str2, String str3);

    void sendBroadcast(ArrayList<Selectable> arrayList, Message message);

    void updateSettings(JsonObject jsonObject);

    /**
     * In the implementation, a last argument of -1 is sent to the server as null.
     */
    void sendEnquirySms(String str, String str2, int id, int i);

    void sendAttachments(ArrayList<Uri> arrayList, String str);

    void fetchBatches();

    int getUserId();
}
