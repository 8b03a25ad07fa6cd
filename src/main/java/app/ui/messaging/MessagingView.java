/*
 * Callbacks MessagingPresenter invokes on the ui scheduler after its requests finish, on top of
 * the ScreenView progress and error methods it also uses.
 */
package app.ui.messaging;

import android.net.Uri;

import co.valmera.app.data.model.batch.list.BatchList;
import co.valmera.app.data.model.batch.list.GetBatchesModel;
import co.valmera.app.data.model.sms.SmsCountDetailModel;

import java.util.ArrayList;

import app.base2.ScreenView;

public interface MessagingView extends ScreenView {
    void closeScreen();

    void onBroadcastSent();

    /**
     * The first list holds valid files and the second holds existing files that were rejected.
     */
    void showAttachments(ArrayList<Uri> arrayList, ArrayList<Uri> arrayList2, String str);

    void showSmsCount(SmsCountDetailModel smsCountDetailModel);

    void onActionSucceeded();

    void showBatchList(ArrayList<BatchList> arrayList);

    void showBatches(GetBatchesModel getBatchesModel);
}
