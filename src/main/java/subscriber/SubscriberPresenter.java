/*
 * Reports watch activity for course content to the server and drives syncing of stored offline
 * items. updateSubscriber saves the data locally, sends it synchronously, then sets the data
 * manager's subscriber flag or saves a retry request on a retriable 401; onRetry replays it from
 * the saved Bundle. syncOfflineData reads all stored items on the io scheduler and hands them to
 * ContentStream with the OfflineManager, looked up from the application context. The Integer
 * methods forward directly to data manager calls.
 */
package subscriber;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.api.delegate.ApiServiceWrapper;
import app.util.AppConstants;
import utils.ContentStream;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.model.jwplayer.SubscriberData;
import co.valmera.app.data.model.jwplayer.SubscriberUpdateResponse;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BaseDataPresenter;
import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.SubscriberUpdateService;
import co.valmera.app.ui.common.offline.manager.OfflineManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

public class SubscriberPresenter extends BaseDataPresenter implements SubscriberContract {

    /**
     * Set by field injection, which SubscriberPresenter_Factory performs after the constructor
     * returns, so it is still null inside the constructor.
     */
    @Inject
    public Context context;
    public SubscriberUpdateService updateService;
    /**
     * When built through SubscriberPresenter_Factory this stays null until handleOfflineResponse
     * first resolves it from the application.
     */
    public OfflineManager offlineManager;

    @Inject
    public SubscriberPresenter(ApiServiceWrapper dataManager,
                               SchedulerProvider schedulerProvider,
                               CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
        if (context != null) {
            offlineManager = ((ValmeraApplication) context.getApplicationContext()).getOfflineManager();
        }
    }

    /**
     * Runs on the io scheduler; a null list is ignored, and the OfflineManager is resolved here on
     * first use if context is available.
     */
    private void handleOfflineResponse (List item) throws Exception {
        if (item != null)
        {
            System.out.println("Response Offline Sync");
            if (offlineManager == null && context != null) {
                offlineManager = ((ValmeraApplication) context.getApplicationContext()).getOfflineManager();
            }
            ContentStream.syncOfflineContent(getDataManager(),offlineManager,item,false, null);
        }
    }


    /**
     * Logs the failure; the Rx stream ends and nothing is retried.
     */
    public static void onSyncError(Throwable e) throws Exception {
        Log.e("OKTAG", "Offline sync failed", e);
    }

    @Override
    public void setUpdateService(SubscriberUpdateService updateService) {
        this.updateService = updateService;
    }

    /**
     * Uses execute(), so it blocks the calling thread and must not run on the Android main thread.
     * A course id of -1 skips the report. For example a VIEW event with duration 0 and isSeekOnly
     * false is dropped, while the same event with duration 12, or a COUNT event with duration 0,
     * is sent.
     */
    @Override
    public void updateSubscriber(SubscriberData subscriberData) {
        if (subscriberData.getCourseId() != -1) {

            // View events without watched duration are only sent when they report a seek
            if (!subscriberData.getActivityType().equals(AppConstants.ActivityType.VIEW.getValue()) || subscriberData.getDuration() > 0 || subscriberData.isSeekOnly()) {
                Call<SubscriberUpdateResponse> subscriberUpdateResponseCall = getDataManager().
                        updateSubscriberActivityCall(getDataManager().getAccessToken(), buildSubscriberParams(subscriberData));
                // The JSON copy is saved with flag false before the network call, so it is stored
                // whatever the outcome.
                getDataManager().saveSubscriberData(new Gson().toJson(subscriberData), false);
                try {
                    Response<SubscriberUpdateResponse> response = subscriberUpdateResponseCall.execute();
                    Log.d("OKTAG", response.message());
                    // A 200 sets the subscriber flag true; a 401 that RetrofitException judges
                    // retriable saves the data for onRetry and leaves the flag unchanged; any
                    // other code sets it false.
                    if (response.code() == HttpURLConnection.HTTP_OK) {

                        Log.d("OKTAG", response.message());
                        getDataManager().setIsSubscriberData(true);

                    } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        if (RetrofitException.from(response.raw().request().url().toString(), response, null).shouldRetry()) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("PARAM_SUBSCRIBER_DATA", subscriberData);
                            saveRetryRequest(bundle, "API_UPDATE_SUBSCRIBER");
                        }
                    } else {
                        getDataManager().setIsSubscriberData(false);
                    }

                } catch (IOException e) {
                    // A network failure also sets the flag false; the message is logged only when
                    // present.
                    if (e.getMessage()!=null) {
                        Log.d("OKTAGE", e.getMessage());
                    }
                    getDataManager().setIsSubscriberData(false);
                }
            }
        }
    }

    /**
     * Returns whatever the data manager's updateSize gives for these arguments; no scheduler is
     * applied, so the caller's thread is used.
     */
    @Override
    public Integer queryCount(String courseID, String contentId, int sourceType) {
        return getDataManager().updateSize(courseID,contentId,sourceType);
    }

    @Override
    public Integer queryCountForId(String courseID, String contentId, Long time) {
        return getDataManager().updateTimestamp(courseID,contentId,time);
    }

    @Override
    public Integer queryCountForIndex(String courseID, int status) {
        return getDataManager().deleteByCourse(courseID,status);
    }

    /**
     * Both subscribeOn and observeOn use io, so handleOfflineResponse runs off the main thread.
     */
    @Override
    public void syncOfflineData() {
        System.out.println("Offline Sync");
        getCompositeDisposable().add(getDataManager().getAllItems()
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().io())
                .subscribe(item -> {
                    handleOfflineResponse(item);
                }, throwable -> {
                    onSyncError(throwable);
                }));
    }

    /**
     * Only API_UPDATE_SUBSCRIBER is handled and the tag must be non-null; the retry calls
     * updateSubscriber on the current thread, so the same main-thread rule applies.
     */
    @Override
    public void onRetry(Bundle bundle, String apiTag) {
        if (apiTag.equals("API_UPDATE_SUBSCRIBER"))
            updateSubscriber((SubscriberData) bundle.getSerializable("PARAM_SUBSCRIBER_DATA"));
    }

    @Override
    public Integer queryCountForRange(String courseID, String contentId, Long countId, Long startTime, Long endTime) {
        return getDataManager().insertChunk(courseID,contentId,countId,startTime,endTime);
    }

    /**
     * COUNT events carry only ids, content type, activity type and source type; every other
     * activity also sends duration and lastSeek.
     */
    public final JsonObject buildSubscriberParams(SubscriberData data) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("courseId", data.getCourseId());
        jsonObject.addProperty("contentId", data.getContentId());
        jsonObject.addProperty("contentType", data.getContentType());
        jsonObject.addProperty("activityType", data.getActivityType());
        jsonObject.addProperty("sourceType", data.getSourceType());
        if (!data.getActivityType().equals(AppConstants.ActivityType.COUNT.getValue())) {
            jsonObject.addProperty("duration", data.getDuration());
            jsonObject.addProperty("lastSeek", data.getLastSeek());
        }

        return jsonObject;
    }
}
