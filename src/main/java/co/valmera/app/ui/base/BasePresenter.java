package co.valmera.app.ui.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import app.api.delegate.ApiServiceWrapper;
import app.base2.ScreenView;
import co.thanos.kftpn.R;
import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.model.base.UserBaseModel;
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails;
import co.valmera.app.data.network.retrofit.RetrofitException;
import io.reactivex.disposables.CompositeDisposable;
import java.util.List;
import permissions.Permission;
import scheduler.SchedulerProvider;

/**
 * Base of the screens' presenters: holds the data manager, the schedulers and the calls in
 * flight, and the screen while it is attached. A failed call is reported with handleError; when
 * the user retries it, onRetry gets the same bundle and tag back. The screen is usually a
 * ScreenView; presenters bound for any screen (V = Any in ActivityModule) report errors only to one.
 */
public class BasePresenter<V> implements app.base2.BaseView<V>, BaseView {

    private final ApiServiceWrapper dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable;
    private V view;
    private BaseView2 screen;

    public BasePresenter(ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    /** The screen is gone: its calls still in flight are dropped. */
    @Override
    public void detachView() {
        view = null;
        screen = null;
        compositeDisposable.clear();
    }

    public boolean isViewAttached() {
        return view != null;
    }

    public V getView() {
        return view;
    }

    public ApiServiceWrapper getDataManager() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    /**
     * A network failure offers a retry, which calls onRetry with bundle and tag; any other
     * failure shows the server's message (or the screen's general one when there is none).
     */
    public void handleError(RetrofitException error, Bundle bundle, String tag) {
        if (!(view instanceof ScreenView)) {
            return;
        }
        ScreenView view = (ScreenView) this.view;
        view.hideProgress();
        Context context = view.getHostContext();
        if (error != null && error.getKind() == RetrofitException.Kind.NETWORK && context != null) {
            new AlertDialog.Builder(context)
                    .setMessage(R.string.no_internet_error)
                    .setPositiveButton(R.string.try_again_caps, (dialog, which) -> onRetry(bundle, tag))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return;
        }
        BaseResponseModel body = error != null ? error.getErrorBodyAs(BaseResponseModel.class) : null;
        view.onError(body != null ? body.getMessage() : null);
    }

    public void handleError(RetrofitException error) {
        handleError(error, null, null);
    }

    /** Replays the call reported under tag; presenters that retry their calls override this. */
    public void onRetry(Bundle bundle, String tag) {
    }

    /**
     * The BaseView calls of presenters whose contract is a BaseView go to the attached screen's
     * activity, as a view model's go to its BaseView2; a retry comes back to this presenter.
     */
    private BaseView2 screen() {
        if (screen == null) {
            screen = new BaseView2((Activity) ((ScreenView) view).getHostContext(), dataManager, schedulerProvider, compositeDisposable);
            screen.attachView(this);
        }
        return screen;
    }

    @Override public void onPopupRetry(Bundle bundle, String tag) { onRetry(bundle, tag); }
    @Override public void showProgress(boolean show) { screen().showProgress(show); }
    @Override public void handleTokenExpiry(boolean expired) { screen().handleTokenExpiry(expired); }
    @Override public void showStatus(Integer icon, Integer text) { screen().showStatus(icon, text); }
    @Override public void showMessage(Integer message) { screen().showMessage(message); }
    @Override public void showSnackbar(String message) { screen().showSnackbar(message); }
    @Override public void showErrorPopup(Integer errCode, String errMsg, String errBtnTxt, String errTitle, String url) { screen().showErrorPopup(errCode, errMsg, errBtnTxt, errTitle, url); }
    @Override public boolean isNetworkAvailable() { return screen().isNetworkAvailable(); }
    @Override public UserBaseModel getUserModel() { return screen().getUserModel(); }
    @Override public OrganizationDetails getOrganizationDetails() { return screen().getOrganizationDetails(); }
    @Override public OrganizationDetails getOrganizationInfo() { return screen().getOrganizationInfo(); }
    @Override public boolean isAdmin() { return screen().isAdmin(); }
    @Override public boolean isSubAdmin() { return screen().isSubAdmin(); }
    @Override public boolean isTutor() { return screen().isTutor(); }
    @Override public boolean isStudent() { return screen().isStudent(); }
    @Override public boolean isParent() { return screen().isParent(); }
    @Override public boolean isGuest() { return screen().isGuest(); }
    @Override public boolean isDiyBatch() { return screen().isDiyBatch(); }
    @Override public List<Permission> getPermissionResults(String... permissions) { return screen().getPermissionResults(permissions); }
    @Override public Permission[] checkPermissions(String... permissions) { return screen().checkPermissions(permissions); }
}
