/*
 * Creates ScopedPresenter objects for screens whose view type extends BatchStudentView. get()
 * resolves the three providers and forwards the values to newInstance. The type parameter V only
 * carries through to the returned presenter's type.
 */
package app.provider.core;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;

public final class ScopedPresenterFactory<V extends BatchStudentView> implements Provider {

    public final Provider<ApiServiceWrapper> apiService;

    public final Provider<SchedulerProvider> preferences;

    public final Provider<io.reactivex.disposables.CompositeDisposable> database;

    public ScopedPresenterFactory(Provider<ApiServiceWrapper> apiService, Provider<SchedulerProvider> preferences, Provider<io.reactivex.disposables.CompositeDisposable> database) {
        this.apiService = apiService;
        this.preferences = preferences;
        this.database = database;
    }

    /**
     * Generic so each call site fixes V; the providers themselves do not depend on V.
     */
    public static <V extends BatchStudentView> ScopedPresenterFactory<V> create(
            Provider<ApiServiceWrapper> apiService, Provider<SchedulerProvider> preferences, Provider<io.reactivex.disposables.CompositeDisposable> database) {
        return new ScopedPresenterFactory<V>(apiService, preferences, database);
    }

    /**
     * Unlike the view model factories here, the order is api wrapper, scheduler, then disposable.
     */
    public static <V extends BatchStudentView> ScopedPresenter<V> newInstance(ApiServiceWrapper apiService, SchedulerProvider preferences, io.reactivex.disposables.CompositeDisposable database) {
        return new ScopedPresenter<>(apiService, preferences, database);
    }

    @Override
    public ScopedPresenter<V> get() {
        // Builds a new presenter on each call.
        return newInstance(apiService.get(), preferences.get(), database.get());
    }
}
