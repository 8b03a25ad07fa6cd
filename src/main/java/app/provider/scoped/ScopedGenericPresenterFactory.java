/*
 * Creates BatchDetailsPresenter objects for injection from three providers, following the same
 * pattern as the other presenter factories. The constructor stores the providers, get() resolves
 * them on each call, and newInstance builds the presenter. The type parameter V is unbounded and
 * only types the result.
 */
package app.provider.scoped;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;

public final class ScopedGenericPresenterFactory<V> implements Provider {

    public final Provider<ApiServiceWrapper> apiService;

    public final Provider<SchedulerProvider> preferences;

    public final Provider<io.reactivex.disposables.CompositeDisposable> database;

    public ScopedGenericPresenterFactory(Provider<ApiServiceWrapper> apiService, Provider<SchedulerProvider> preferences, Provider<io.reactivex.disposables.CompositeDisposable> database) {
        this.apiService = apiService;
        this.preferences = preferences;
        this.database = database;
    }

    /**
     * The caller fixes V at the call site; the stored providers are the same for any V.
     */
    public static <V> ScopedGenericPresenterFactory<V> create(
            Provider<ApiServiceWrapper> apiService, Provider<SchedulerProvider> preferences, Provider<io.reactivex.disposables.CompositeDisposable> database) {
        return new ScopedGenericPresenterFactory<V>(apiService, preferences, database);
    }

    public static <V> BatchDetailsPresenter<V> newInstance(ApiServiceWrapper apiService, SchedulerProvider preferences, io.reactivex.disposables.CompositeDisposable database) {
        return new BatchDetailsPresenter<>(apiService, preferences, database);
    }

    @Override
    public BatchDetailsPresenter<V> get() {
        // Resolution order is api wrapper, scheduler, then disposable.
        return newInstance(apiService.get(), preferences.get(), database.get());
    }
}
