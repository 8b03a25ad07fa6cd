/*
 * Drives a messaging screen: it loads batch lists, asks for SMS length counts, sends broadcasts,
 * enquiry messages and settings, and sorts attachment files. Each request runs on the io
 * scheduler, is observed on the ui scheduler and is added to the shared composite disposable. Each
 * request has a success and an error handler, and every handler does nothing once the view has
 * detached. Error handlers that pass a RetrofitException to handleError also pass a tag and, where
 * needed, a Bundle of the request's inputs. onRetry reads the same tag and keys back to replay the
 * call.
 */
package app.ui.messaging;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import app.api.delegate.ApiServiceWrapper;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

import app.util.ViewUtils;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.batch.list.BatchListModel;
import co.valmera.app.data.model.batch.list.GetBatchesModel;
import co.valmera.app.data.model.chat.Message;
import co.valmera.app.data.model.sms.SmsCountModel;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;
import co.valmera.app.ui.base.Selectable;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.util.AppLogger;
import app.util.AmountCalculator;
import app.util.AttachmentFactory;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import javax.inject.Inject;

public class MessagingPresenter<V extends MessagingView> extends BasePresenter<V> implements MessagingPresenterContract<V> {
    /**
     * The three collaborators go to BasePresenter; the methods below reach them through
     * getDataManager, getSchedulerProvider and getCompositeDisposable.
     */
    @Inject
    public MessagingPresenter(ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    private void onSmsCountSuccess(SmsCountModel smsCountModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        ((MessagingView) getView()).hideProgress();
        // When the response has no detail model, progress is hidden and nothing is shown.
        if (smsCountModel.getSmsCountDetailModel() != null) {
            ((MessagingView) getView()).showSmsCount(smsCountModel.getSmsCountDetailModel());
        }
    }

    private void onSmsCountError(String str, String str2, Throwable th) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        ((MessagingView) getView()).hideProgress();
        // These keys must match the ones onRetry reads under API_SMS_COUNT.
        Bundle bundle = new Bundle();
        bundle.putString("param_message", str);
        bundle.putString("param_message_type", str2);
        // Errors that are not RetrofitException only hide progress and are not reported.
        if (th instanceof RetrofitException) {
            handleError((RetrofitException) th, bundle, "API_SMS_COUNT");
        }
    }

    /**
     * pair.first holds the valid files and pair.second holds the existing but rejected ones, as
     * built by splitFilesByValidity; str is handed to the view unchanged.
     */
    private void onAttachmentsReady(String str, Pair pair) throws Exception {
        if (isViewAttached()) {
            ((MessagingView) getView()).showAttachments((ArrayList) pair.first, (ArrayList) pair.second, str);
            ((MessagingView) getView()).hideProgress();
        }
    }

    private void onAttachmentsError(Throwable th) throws Exception {
        // Any failure is reported with a null argument, so the view cannot tell one cause from
        // another.
        if (isViewAttached()) {
            ((MessagingView) getView()).hideProgress();
            ((MessagingView) getView()).onError(null);
        }
    }

    private void onBatchesSuccess(GetBatchesModel getBatchesModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        ((MessagingView) getView()).hideProgress();
        ((MessagingView) getView()).showBatches(getBatchesModel);
    }

    private void onBatchesError(Throwable th) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        ((MessagingView) getView()).hideProgress();
        if (th instanceof RetrofitException) {
            // No bundle is needed, because the API_GET_BATCHES retry calls fetchBatches without
            // arguments.
            handleError((RetrofitException) th, null, "API_GET_BATCHES");
        }
    }

    private void onBatchListSuccess(BatchListModel batchListModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        ((MessagingView) getView()).hideProgress();
        ((MessagingView) getView()).showBatchList(batchListModel.getData());
    }

    private void onBatchListError(Throwable th) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        ((MessagingView) getView()).hideProgress();
        if (th instanceof RetrofitException) {
            // The Batch_List_API tag makes onRetry call loadBatchList; the bundle is null for the
            // same reason as above.
            handleError((RetrofitException) th, null, "Batch_List_API");
        }
    }

    /**
     * On success the view is told the broadcast went out and is then closed; this handler does not
     * call hideProgress.
     */
    private void onBroadcastSuccess(BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        ((MessagingView) getView()).onBroadcastSent();
        ((MessagingView) getView()).closeScreen();
    }

    private void onBroadcastError(ArrayList arrayList, Message message, Throwable th) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        // The recipients and message are stored so a Send_Broadcast_API retry can resend the same
        // broadcast; progress is left untouched here.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("param_recipients", arrayList);
        bundle.putParcelable("param_message", message);
        if (th instanceof RetrofitException) {
            handleError((RetrofitException) th, bundle, "Send_Broadcast_API");
        }
    }

    private void onEnquirySuccess(BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        ((MessagingView) getView()).hideProgress();
        ((MessagingView) getView()).onActionSucceeded();
    }

    private void onEnquiryError(String str, int i, int i2, String str2, Throwable th) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        ((MessagingView) getView()).hideProgress();
        // i is stored as the enquiry id and i2 as the caretaker tutor id, and onRetry passes them
        // back to sendEnquirySms in that order.
        Bundle bundle = new Bundle();
        bundle.putString("param_message", str);
        bundle.putInt("PARAM_ENQUIRY_ID", i);
        bundle.putInt("CARETAKER_TUTOR_ID", i2);
        bundle.putString("PARAM_ENQUIRY_MOBILE", str2);
        if (th instanceof RetrofitException) {
            handleError((RetrofitException) th, bundle, "API_SEND_ENQUIRY_SMS");
        }
    }

    private void onMessageSuccess(BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        ((MessagingView) getView()).hideProgress();
        ((MessagingView) getView()).onActionSucceeded();
    }

    /**
     * The error is not passed to handleError, so a failed settings update offers no retry.
     */
    private void onMessageError(Throwable th) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        ((MessagingView) getView()).hideProgress();
    }

    /**
     * The view is used without an attachment check, so this must only be called while the view is
     * attached.
     */
    public void loadBatchList() {
        ((MessagingView) getView()).showProgress();
        getCompositeDisposable().add(getDataManager().listTutorBatches(getDataManager().getAccessToken()).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(batchListModel -> {
            onBatchListSuccess(batchListModel);
        }, th -> {
            onBatchListError(th);
        }));
    }

    /**
     * Example: recipients with item ids 4 and 9 and a text-only message give recipients [4,9],
     * messageType and messageText, with no attachmentUrl key. An empty list still sends an empty
     * recipients array.
     */
    public final JsonObject buildBroadcastRequest(ArrayList<Selectable> arrayList, Message message) {
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        Iterator<Selectable> it = arrayList.iterator();
        while (it.hasNext()) {
            jsonArray.add(it.next().getItemId());
        }
        jsonObject.add("recipients", jsonArray);
        jsonObject.addProperty("messageType", message.getMessageType());
        if (!TextUtils.isEmpty(message.getAttachmentUrl())) {
            jsonObject.addProperty("attachmentUrl", message.getAttachmentUrl());
        }
        if (!TextUtils.isEmpty(message.getMessage())) {
            jsonObject.addProperty("messageText", message.getMessage());
        }
        return jsonObject;
    }

    /**
     * Each Uri is resolved to a path. An existing file that AppLogger.isInvalidFile does not
     * reject goes in the first list, and an existing rejected file goes in the second. Uris with a
     * null path or a missing file are dropped. The loop runs when the method is called, on the
     * caller's thread, and the Observable only emits the finished pair.
     */
    public final Observable<Pair<ArrayList<Uri>, ArrayList<Uri>>> splitFilesByValidity(ArrayList<Uri> arrayList) {
        ArrayList arrayList2 = new ArrayList();
        ArrayList arrayList3 = new ArrayList();
        Iterator<Uri> it = arrayList.iterator();
        while (it.hasNext()) {
            Uri next = it.next();
            String path = AttachmentFactory.getPath(ValmeraApplication.context, next.toString());
            if (path != null) {
                File file = new File(path);
                if (file.exists() && !AppLogger.isInvalidFile(file)) {
                    arrayList2.add(next);
                } else if (file.exists()) {
                    arrayList3.add(next);
                }
            }
        }
        return Observable.just(new Pair(arrayList2, arrayList3));
    }

    public final JsonObject buildEnquiryRequest(String str, String str2) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("messageText", str);
        jsonObject.addProperty("mobile", str2);
        return jsonObject;
    }

    /**
     * The type is sent upper-cased, but the batch-name check compares the raw value. For example,
     * ("hi", "type_announcement", "A") gives message hi, type TYPE_ANNOUNCEMENT and batchName A. A
     * null str2 throws at toUpperCase.
     */
    public final JsonObject buildSmsCountRequest(String str, String str2, String str3) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message", str);
        jsonObject.addProperty("type", str2.toUpperCase());
        if (str2.equals("type_announcement") || str2.equals("type_announcement_edit")) {
            jsonObject.addProperty("batchName", str3);
        }
        return jsonObject;
    }

    @Override
    public void sendAttachments(ArrayList<Uri> arrayList, String str) {
        // Unlike the other request methods, progress is shown only if the view is attached.
        if (isViewAttached()) {
            ((MessagingView) getView()).showProgress();
        }
        getCompositeDisposable().add(splitFilesByValidity(arrayList).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(filesPair -> {
            onAttachmentsReady(str, filesPair);
        }, th -> {
            onAttachmentsError(th);
        }));
    }

    /**
     * Returns the suffix from the last dot, dot included, so "a.pdf" gives ".pdf". A string with
     * no dot gives "".
     */
    @Override
    public String getExtension(String str) {
        int dot = str.lastIndexOf(".");
        return dot < 0 ? "" : str.substring(dot);
    }

    @Override
    public String getFileName(String str) {
        // Returns the text after the last slash, so "a/b.pdf" gives "b.pdf". With no slash,
        // lastIndexOf gives -1 and the whole string is returned.
        return str.substring(str.lastIndexOf("/") + 1);
    }

    @Override
    public String getPreviewUrl() {
        return null;
    }

    @Override
    public int getUserId() {
        return getDataManager().getUserId();
    }

    @Override
    public String resolveAttachmentKey(String str) {
        // The position is the index of "upload/" plus its 7 characters, so for "x/upload/y" it is
        // 2 + 7 = 9, just after the slash. If "upload/" is absent, indexOf gives -1 and the
        // position becomes 6.
        return AmountCalculator.insert(str, "w_300,h_300,e_blur:500/", str.indexOf("upload/") + 7);
    }

    @Override
    public void sendBroadcast(ArrayList<Selectable> arrayList, Message message) {
        // No progress is shown before the request, and the success handler closes the screen.
        getCompositeDisposable().add(getDataManager().broadcastTutor(getDataManager().getAccessToken(), buildBroadcastRequest(arrayList, message)).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(baseResponseModel -> {
            onBroadcastSuccess(baseResponseModel);
        }, th -> {
            onBroadcastError(arrayList, message, th);
        }));
    }

    @Override
    public void sendEnquirySms(String str, String str2, int i, int i2) {
        ((MessagingView) getView()).showProgress();
        // A caretaker id of -1 is sent as null; any other value is boxed and sent.
        getCompositeDisposable().add(getDataManager().sendEnquiryMessageById(getDataManager().getAccessToken(), i, i2 == -1 ? null : Integer.valueOf(i2), buildEnquiryRequest(str, str2)).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(baseResponseModel -> {
            onEnquirySuccess(baseResponseModel);
        }, th -> {
            onEnquiryError(str, i, i2, str2, th);
        }));
    }

    @Override
    public void fetchBatches() {
        Integer num;
        ((MessagingView) getView()).showProgress();
        io.reactivex.disposables.CompositeDisposable compositeDisposable = getCompositeDisposable();
        ApiServiceWrapper dataManager = getDataManager();
        String languageCode = getDataManager().getAccessToken();
        // The current tutor id is sent only when ViewUtils.isValid accepts it; otherwise null is
        // passed in its place.
        if (ViewUtils.isValid(Integer.valueOf(getDataManager().getCurrentTutorId()))) {
            num = Integer.valueOf(getDataManager().getCurrentTutorId());
        } else {
            num = null;
        }
        compositeDisposable.add(dataManager.getChatBatchList(languageCode, 1, num, getDataManager().getCurrentUserId()).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(getBatchesModel -> {
            onBatchesSuccess(getBatchesModel);
        }, th -> {
            onBatchesError(th);
        }));
    }

    @Override
    public void onRetry(Bundle bundle, String str) {
        // Each case must match a tag passed to handleError above and read back the keys its error
        // handler wrote. Unknown tags are ignored. The API_GET_BATCHES and Batch_List_API cases do
        // not touch the bundle, which their handlers pass as null.
        switch (str) {
            case "API_GET_BATCHES":
                fetchBatches();
                return;
            case "API_SEND_ENQUIRY_SMS":
                sendEnquirySms(bundle.getString("param_message"), bundle.getString("PARAM_ENQUIRY_MOBILE"), bundle.getInt("PARAM_ENQUIRY_ID"), bundle.getInt("CARETAKER_TUTOR_ID"));
                return;
            case "API_SMS_COUNT":
                fetchSmsCount(bundle.getString("param_message"), bundle.getString("param_message_type"), bundle.getString("param batch name"));
                return;
            case "Batch_List_API":
                loadBatchList();
                return;
            case "Send_Broadcast_API":
                sendBroadcast((ArrayList) bundle.getParcelableArrayList("param_recipients"), (Message) bundle.getParcelable("param_message"));
                return;
            default:
                return;
        }
    }

    @Override
    public void updateSettings(JsonObject jsonObject) {
        ((MessagingView) getView()).showProgress();
        // The given JSON is posted through sendEnquiryMessage; success reports onActionSucceeded
        // and failure only hides progress.
        getCompositeDisposable().add(getDataManager().sendEnquiryMessage(getDataManager().getAccessToken(), jsonObject).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(baseResponseModel -> {
            onMessageSuccess(baseResponseModel);
        }, th -> {
            onMessageError(th);
        }));
    }

    @Override // app.ui.messaging.MessagingPresenterContract
    public void fetchSmsCount(String str, String str2, String str3) {
        // No progress is shown here, but both handlers call hideProgress, which does nothing
        // visible if none was shown.
        getCompositeDisposable().add(getDataManager().smsLength(getDataManager().getAccessToken(), buildSmsCountRequest(str, str2, str3)).subscribeOn(getSchedulerProvider().io()).observeOn(getSchedulerProvider().ui()).subscribe(smsCountModel -> {
            onSmsCountSuccess(smsCountModel);
        }, th -> {
            onSmsCountError(str, str2, th);
        }));
    }
}
