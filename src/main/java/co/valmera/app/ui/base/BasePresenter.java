package co.valmera.app.ui.base;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;

import app.api.delegate.ApiServiceWrapper;
import app.base2.ScreenView;
import co.thanos.kftpn.R;
import co.valmera.app.data.model.base.BaseResponseModel;
import co.valmera.app.data.network.retrofit.RetrofitException;
import hx.a_2;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

/**
 * Base of the screens' presenters: holds the data manager, the schedulers and the calls in
 * flight, and the screen while it is attached. A failed call is reported with handleError; when
 * the user retries it, onRetry gets the same bundle and tag back. The screen is usually a
 * ScreenView; presenters bound for any screen (V = Any in ActivityModule) report errors only to one.
 */
public class BasePresenter<V> implements app.base2.BaseView<V> {

    private final ApiServiceWrapper dataManager;
    private final SchedulerProvider schedulerProvider;
    private final a_2 compositeDisposable;
    private V view;

    public BasePresenter(ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider, a_2 compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    public BasePresenter(ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        this(dataManager, schedulerProvider, new a_2(compositeDisposable));
    }

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    /** The screen is gone: its calls still in flight are dropped. */
    @Override
    public void detachView() {
        view = null;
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

    public a_2 getCompositeDisposable() {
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
}
