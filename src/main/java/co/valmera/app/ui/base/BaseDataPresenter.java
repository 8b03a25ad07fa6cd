package co.valmera.app.ui.base;

import android.os.Bundle;

import app.api.delegate.ApiServiceWrapper;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

/**
 * Base of the presenters that work for a service rather than a screen: the data manager, the
 * schedulers and the calls in flight. A call refused for an expired session is kept with
 * saveRetryRequest and replayed through onRetry by retryPendingRequest.
 */
@SuppressWarnings("rawtypes")
public abstract class BaseDataPresenter implements app.base2.BaseView {
    private final ApiServiceWrapper dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable;
    private Bundle retryBundle;
    private String retryTag;

    public BaseDataPresenter(ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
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

    @Override
    public void attachView(Object view) {
    }

    @Override
    public void detachView() {
        compositeDisposable.clear();
    }

    /** Keeps the refused call (its bundle and tag) until retryPendingRequest replays it. */
    public void saveRetryRequest(Bundle bundle, String tag) {
        retryBundle = bundle;
        retryTag = tag;
    }

    /** Replays the kept call, once; nothing when none is kept. */
    public void retryPendingRequest() {
        if (retryTag == null) return;
        String tag = retryTag;
        retryTag = null;
        onRetry(retryBundle, tag);
    }

    /** Replays the call saved under tag; presenters that retry their calls override this. */
    public void onRetry(Bundle bundle, String tag) {
    }
}
