/*
 * Sends a user's edits to one batch to the server and reports the outcome to the attached view.
 * updateBatch builds a JSON body with buildUpdateRequest, runs the editBatch call on the io
 * scheduler and delivers the result on the ui scheduler, holding the subscription in the composite
 * disposable. When the call fails with a RetrofitException, handleError receives a bundle and tag,
 * and onRetry later reads them back to repeat the same update.
 */
package batchupdate;

import android.os.Bundle;

import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.base.BatchBaseModel;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;

import app.api.delegate.ApiServiceWrapper;

import app.util.DateFormatter;

import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import scheduler.SchedulerProvider;

public class BatchUpdatePresenter<V extends BatchUpdateMvpView>
        extends BasePresenter<V>
        implements BatchUpdateView<V> {

    @Inject
    public BatchUpdatePresenter(ApiServiceWrapper dataManager,
        SchedulerProvider schedulerProvider,
        CompositeDisposable errorProvider) {

        super(dataManager, schedulerProvider, errorProvider);
    }

    @Override
    public void updateBatch(final String batchCode, final BatchBaseModel batch) {
        // Progress is shown before subscribing, and each handler hides it again only if the view
        // is still attached.
        getView().showProgress();

        // The request body is built on the calling thread before subscribing; only the network
        // call runs on io(), and both handlers run on ui().
        getCompositeDisposable().add(getDataManager()
                .editBatch(
                        getDataManager().getAccessToken(),
                        batchCode,
                        buildUpdateRequest(batch))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(
                        rsp -> onUpdateSuccess(batch, rsp),
                        err -> onUpdateError(batchCode, batch, err)));
    }

    @Override
    public void onRetry(Bundle map, String apiTag) {

        // Only the update tag is handled, and any other tag does nothing. The keys read here are
        // the ones onUpdateError writes, so both places must change together.
        switch (apiTag) {

            case "Update_Info_Batch_API":

                String batchCode =
                        map.getString("param_batch_code");

                BatchBaseModel batch =
                        map.getParcelable("param_batch");

                updateBatch(batchCode, batch);

                break;
        }
    }

    /* ---------------------------------------------------------------------
     * Internal handlers
     * --------------------------------------------------------------------- */

    private void onUpdateSuccess(
            BatchBaseModel batch,
            BaseResponseModel b) throws Exception {

        // A response that arrives after the view detached is dropped, and progress is left as it
        // was.
        if (!isViewAttached()) return;

        getView().hideProgress();
        getView().onBatchUpdated(batch);
    }

    private void onUpdateError(
            String batchCode,
            BatchBaseModel batch,
            Throwable t) throws Exception {

        if (!isViewAttached()) return;

        // The bundle carries the exact arguments of the failed call so that onRetry can replay
        // them unchanged.
        Bundle bundle = new Bundle();
        bundle.putString("param_batch_code", batchCode);
        bundle.putParcelable("param_batch", batch);

        // Errors of any other type go no further than hiding the progress below.
        if (t instanceof RetrofitException) {
            handleError((RetrofitException) t,
                    bundle,
                    "Update_Info_Batch_API");
        }

        getView().hideProgress();
    }

    /* ---------------------------------------------------------------------
     * Utils
     * --------------------------------------------------------------------- */

    public final JsonObject buildUpdateRequest(BatchBaseModel batch) {

        // The body always carries the name and code, carries subjectIds only when the subject list
        // is non-null, and carries the creation date twice.
        JsonObject reqBody = new JsonObject();

        reqBody.addProperty("batchName",
                batch.getName());

        reqBody.addProperty("batchCode",
                batch.getBatchCode());

        if (batch.getSubjects() != null) {

            JsonArray subjectIds =
                    new JsonArray();

            // Only the ids are sent, in list order; subjects with ids 3 and 7 give [3,7], and an
            // empty list gives an empty array.
            for (NameId subject :
                    batch.getSubjects()) {

                subjectIds.add(subject.getId());
            }

            reqBody.add("subjectIds", subjectIds);
        }

        // The creation timestamp is read with the ISO-style pattern ending in a literal Z and
        // rewritten as year-month-day only, dropping the time and milliseconds.
        String formattedDate =
                DateFormatter.Companion.convertDate(
                        batch.getCreatedDate(),
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                        "yyyy-MM-dd");

        // batchStartTS and batchStartDate both receive the same day-only string.
        reqBody.addProperty("batchStartTS", formattedDate);
        reqBody.addProperty("batchStartDate", formattedDate);

        return reqBody;
    }
}
