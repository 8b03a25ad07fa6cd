/*
 * Sends add and delete requests for assignees, caretakers, enquiry caretakers and batch co-owners,
 * and routes each reply back to the view. Every public action shows loading, builds its JSON body
 * with a build*Params helper, runs the data manager call on the io scheduler and delivers the
 * result on the ui scheduler, adding the subscription to the shared CompositeDisposable. The
 * matching success handler hides loading and refreshes the view or shows the added co-owner. The
 * error handler packs the original arguments into a Bundle under a tag for handleError, and
 * onRetry later switches on that tag to replay the action.
 */
package coowner;

import android.os.Bundle;

import app.api.delegate.ApiServiceWrapper;

import app.util.ViewUtils;

import co.valmera.app.data.model.base.AddCoownerResponseV2;
import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.base.NameId;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;

import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

import javax.inject.Inject;

public class CoownerPresenter<V extends StudentBatchesViewModel> extends BasePresenter<V> implements CoownerContract<V> {

    /**
     * Hands the data manager, scheduler provider and disposable container to BasePresenter
     * unchanged.
     */
    @Inject
    public CoownerPresenter(ApiServiceWrapper dataManager,
                            SchedulerProvider schedulerProvider,
                            CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);

    }

    /**
     * Runs on the ui scheduler after registerTutor succeeds; the attach check drops the result if
     * the view is gone, and a success asks the view to reload its list.
     */
    private void onAddAssignSuccess(BaseResponseModel baseResponseModel) throws Exception {
        if (!isViewAttached()) {
            return;
        }

        getView().hideLoading();
        getView().refreshList();
    }

    /**
     * The Bundle keys must match those read in onRetry's Add_Assign_API case; any Throwable that
     * is not a RetrofitException only hides loading and is not offered for retry.
     */
    private void onAddAssignError(String value, String selectedCountryCode, String email, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        Bundle bundle = new Bundle();
        bundle.putString("param_name", value);
        bundle.putString("param_mobile", selectedCountryCode);
        bundle.putString("param_email", email);
        if (error instanceof RetrofitException) {
            handleError((RetrofitException) error, bundle, "Add_Assign_API");
        }
    }

    /**
     * Same flow as onAddAssignSuccess, for the addFeeCaretakers reply.
     */
    private void onAddCaretakerSuccess(BaseResponseModel model) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        getView().refreshList();
    }

    /**
     * Saves name, number and email under the keys onRetry reads back for API_ADD_CARETAKER, so a
     * retry resends the same values.
     */
    private void onAddCaretakerError(String name, String number, String email, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        Bundle bundle = new Bundle();
        bundle.putString("param_name", name);
        bundle.putString("param_mobile", number);
        bundle.putString("param_email", email);

        if (error instanceof RetrofitException) {
            handleError((RetrofitException) error, bundle, "API_ADD_CARETAKER");
        }
    }

    /**
     * Unlike the other add handlers this one does not refresh the list; it passes only the newly
     * added co-owner to the view.
     */
    private void onAddCownerSuccess(AddCoownerResponseV2 model) throws Exception {
        if (!isViewAttached()) {
            return;
        }

        getView().hideLoading();
        // A reply with no data, or data without the added entry, leaves the view with loading
        // hidden and nothing else changed.
        if (model.getData() != null) {
            NameId addedNowData = model.getData().getCoownersDataAddedNow();
            if (addedNowData != null) {
                getView().onCownerAdded(addedNowData);
            }
        }
    }

    /**
     * The batch code is saved too, because addCowner needs it to rebuild the request; these keys
     * must match the Add_Cowner_API case in onRetry.
     */
    private void onAddCownerError(String batchCode, String name, String mobile, String email, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }

        getView().hideLoading();
        Bundle bundle = new Bundle();
        bundle.putString("param_batch_code", batchCode);
        bundle.putString("param_name", name);
        bundle.putString("param_mobile", mobile);
        bundle.putString("param_email", email);

        if (error instanceof RetrofitException) {
            handleError((RetrofitException) error, bundle, "Add_Cowner_API");
        }
    }

    /**
     * Adding an enquiry caretaker only clears the loading state; the view is not asked to refresh.
     */
    private void onEnquiryCaretakerSuccess(BaseResponseModel model) throws Exception {
        if (!isViewAttached()) {
            return;
        }


        getView().hideLoading();
    }

    /**
     * Retries go through the API_ADD_ENQUIRY_CARETAKER case of onRetry, which reads the three
     * strings back in the same order.
     */
    private void onEnquiryCaretakerError(String value, String selectedCountryCode, String email, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        // The email is saved so a retry rebuilds the request with the same email.
        Bundle bundle = new Bundle();
        bundle.putString("param_name", value);
        bundle.putString("param_mobile", selectedCountryCode);
        bundle.putString("param_email", email);
        if (error instanceof RetrofitException) {
            handleError((RetrofitException) error, bundle, "API_ADD_ENQUIRY_CARETAKER");
        }
    }

    /**
     * A removed caretaker leads to refreshCowners rather than refreshList.
     */
    private void onDeleteCaretakerSuccess(BaseResponseModel model) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        getView().refreshCowners();
    }

    /**
     * The id is stored as an int, so onRetry reads it back with getInt; a missing key would come
     * back as 0.
     */
    private void onDeleteCaretakerError(int id, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        Bundle bundle = new Bundle();
        bundle.putInt("param_cowner_id", id);

        if (error instanceof RetrofitException) {
            handleError((RetrofitException) error, bundle, "API_DELETE_CARETAKER");
        }
    }

    private void onDeleteCownerSuccess(BaseResponseModel model) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        getView().refreshCowners();
    }

    /**
     * Both ids are kept because deleteCowner passes the batch id to the call and puts the co-owner
     * id in the body.
     */
    private void onDeleteCownerError(int batchId, int cownerId, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        Bundle bundle = new Bundle();
        bundle.putInt("param_batch_id", batchId);
        bundle.putInt("param_cowner_id", cownerId);
        if (error instanceof RetrofitException) {
            handleError((RetrofitException) error, bundle, "Delete_Cowner_API");
        }
    }

    /**
     * Like onEnquiryCaretakerSuccess, this only hides loading.
     */
    private void onDeleteEnquiryCaretakerSuccess(BaseResponseModel model) throws Exception {
        if (!isViewAttached()) {
            return;
        }

        getView().hideLoading();
    }

    private void onDeleteEnquiryCaretakerError(int id, Throwable error) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        Bundle bundle = new Bundle();
        bundle.putInt("param_cowner_id", id);

        if (error instanceof RetrofitException) {
            handleError((RetrofitException) error, bundle, "API_DELETE_ENQUIRY_CARETAKER");
        }
    }

    /**
     * getView() is called with no attach check, so a view must be attached when this runs. The
     * lambdas capture the original arguments so the error handler can store them for a retry;
     * selectedCountryCode becomes the contact mobile and number is sent as the email.
     */
    @Override
    public void addAssign(String name, String selectedCountryCode, String number) {
        getView().showLoading();
        getCompositeDisposable().add(getDataManager().registerTutor(getDataManager().getAccessToken(), buildAssignParams(name, selectedCountryCode, number))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> onAddAssignSuccess(baseResponseModel),
                        error -> onAddAssignError(name, selectedCountryCode, number, error)));
    }

    /**
     * addFeeCaretakers receives the nested contact body; number becomes the contact mobile and
     * email is added only if valid.
     */
    @Override
    public void addCaretaker(String name, String number, String email) {
        getView().showLoading();
        getCompositeDisposable().add(getDataManager().addFeeCaretakers(getDataManager().getAccessToken(), buildAddCaretakerParams(name, number, email))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> onAddCaretakerSuccess(baseResponseModel),
                        error -> onAddCaretakerError(name, number, email, error)));
    }

    /**
     * The batch code goes to addBatchCoownersV2 as its own argument, not inside the JSON body; the
     * AddCoownerResponseV2 reply lets the handler read the added entry.
     */
    @Override
    public void addCowner(String batchCode, String name, String number, String email) {
        getView().showLoading();
        getCompositeDisposable().add(getDataManager().addBatchCoownersV2(getDataManager().getAccessToken(), batchCode, buildAddCownerParams(name, number, email))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> onAddCownerSuccess(baseResponseModel),
                        error -> onAddCownerError(batchCode, name, number, email, error)));
    }

    /**
     * Builds {name, contact:{mobile, countryCode, email?}}: selectedCountryCode is written as the
     * mobile, the country code itself comes from the view, and number is added as email only when
     * ViewUtils.isValidEmail accepts it. For example ("Tutor", "5550100", "none") gives a contact
     * with mobile 5550100 and the view's code, with no email key.
     */
    public final JsonObject buildAddCaretakerParams(String value, String selectedCountryCode, String number) {
        JsonObject params = new JsonObject();
        params.addProperty("name", value);
        JsonObject contactJson = new JsonObject();
        contactJson.addProperty("mobile", selectedCountryCode);
        contactJson.addProperty("countryCode", getView().getCountryCode());
        if (ViewUtils.isValidEmail(number)) {
            contactJson.addProperty("email", number);
        }
        params.add("contact", contactJson);
        return params;
    }

    /**
     * Unlike the caretaker bodies this one is flat: name, mobile, optional email and countryCode
     * all sit at the top level. An email that fails ViewUtils.isValidEmail is left out rather than
     * sent.
     */
    public final JsonObject buildAddCownerParams(String name, String number, String email) {
        JsonObject params = new JsonObject();
        params.addProperty("name", name);
        params.addProperty("mobile", number);
        if (ViewUtils.isValidEmail(email)) {
            params.addProperty("email", email);
        }
        params.addProperty("countryCode", getView().getCountryCode());
        return params;
    }

    /**
     * Produces the same nested shape as buildAddCaretakerParams, with name at the top and mobile,
     * countryCode and an optional email inside contact.
     */
    public final JsonObject buildEnquiryCaretakerParams(String value, String selectedCountryCode, String number) {
        JsonObject params = new JsonObject();
        JsonObject contact = new JsonObject();
        params.addProperty("name", value);

        contact.addProperty("mobile", selectedCountryCode);
        contact.addProperty("countryCode", getView().getCountryCode());
        if (ViewUtils.isValidEmail(number)) {
            contact.addProperty("email", number);
        }
        params.add("contact", contact);
        return params;
    }

    /**
     * Same fields as buildAddCaretakerParams; only the insertion order differs, contact before
     * name, which Gson keeps when serialising but which does not change the JSON's meaning.
     */
    public final JsonObject buildAssignParams(String name, String selectedCountryCode, String number) {
        JsonObject params = new JsonObject();
        JsonObject contactJson = new JsonObject();
        contactJson.addProperty("mobile", selectedCountryCode);
        contactJson.addProperty("countryCode", getView().getCountryCode());
        if (ViewUtils.isValidEmail(number)) {
            contactJson.addProperty("email", number);
        }
        params.add("contact", contactJson);
        params.addProperty("name", name);
        return params;
    }

    /**
     * The co-owner id travels in the request body as coownerId, while deleteCowner passes the
     * batch id separately.
     */
    public final JsonObject buildDeleteCownerParams(int cownerId) {
        JsonObject params = new JsonObject();
        params.addProperty("coownerId", cownerId);
        return params;
    }

    /**
     * Sends the body to addCaretakerContacts; on success the view only loses its loading state.
     */
    @Override
    public void addEnquiryCaretaker(String value, String selectedCountryCode, String number) {
        getView().showLoading();
        getCompositeDisposable().add(getDataManager().addCaretakerContacts(getDataManager().getAccessToken(), buildEnquiryCaretakerParams(value, selectedCountryCode, number))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> onEnquiryCaretakerSuccess(baseResponseModel),
                        error -> onEnquiryCaretakerError(value, selectedCountryCode, number, error)));
    }

    /**
     * Replays a failed call from the Bundle saved by its error handler, so each tag here must
     * equal the string that handler passed to handleError. A null or unknown tag does nothing.
     * Bundle returns null for a missing string key and 0 for a missing int key, so a retry would
     * send those defaults.
     */
    @Override
    public void onRetry(Bundle bundle, String apiTAg) {
        if (apiTAg != null) {
            switch (apiTAg) {
                case "API_DELETE_ENQUIRY_CARETAKER":
                    deleteEnquiryCaretaker(bundle.getInt("param_cowner_id"));
                    break;
                case "Add_Cowner_API":
                    addCowner(bundle.getString("param_batch_code"),
                            bundle.getString("param_name"),
                            bundle.getString("param_mobile"),
                            bundle.getString("param_email"));
                    break;
                case "Delete_Cowner_API":
                    deleteCowner(bundle.getInt("param_batch_id"),
                            bundle.getInt("param_cowner_id"));
                    break;
                case "API_ADD_CARETAKER":
                    addCaretaker(bundle.getString("param_name"),
                            bundle.getString("param_mobile"),
                            bundle.getString("param_email"));
                    break;
                case "API_ADD_ENQUIRY_CARETAKER":
                    addEnquiryCaretaker(bundle.getString("param_name"),
                            bundle.getString("param_mobile"),
                            bundle.getString("param_email"));
                    break;
                case "API_DELETE_CARETAKER":
                    deleteCaretaker(bundle.getInt("param_cowner_id"));
                    break;

                case "Add_Assign_API":
                    addAssign(bundle.getString("param_name"),
                            bundle.getString("param_mobile"),
                            bundle.getString("param_email"));
                    break;


            }
        }
    }

    /**
     * Passes the id straight to deleteFeeCaretaker with no JSON body; success triggers
     * refreshCowners.
     */
    @Override
    public void deleteCaretaker(int id) {
        getView().showLoading();
        getCompositeDisposable().add(getDataManager().deleteFeeCaretaker(getDataManager().getAccessToken(), id)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> onDeleteCaretakerSuccess(baseResponseModel),
                        error -> onDeleteCaretakerError(id, error)));
    }

    /**
     * Uses removeCaretakerFromEnquiry; success only hides loading.
     */
    @Override
    public void deleteEnquiryCaretaker(int id) {
        getView().showLoading();
        getCompositeDisposable().add(getDataManager().removeCaretakerFromEnquiry(getDataManager().getAccessToken(), id)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> onDeleteEnquiryCaretakerSuccess(baseResponseModel),
                        error -> onDeleteEnquiryCaretakerError(id, error)));
    }

    /**
     * batchId goes to removeBatchCoowner directly, and cownerId is wrapped by
     * buildDeleteCownerParams into the body.
     */
    @Override
    public void deleteCowner(int batchId, int cownerId) {
        getView().showLoading();
        getCompositeDisposable().add(getDataManager().removeBatchCoowner(getDataManager().getAccessToken(), batchId, buildDeleteCownerParams(cownerId))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(baseResponseModel -> onDeleteCownerSuccess(baseResponseModel),
                        error -> onDeleteCownerError(batchId, cownerId, error)));
    }
}
