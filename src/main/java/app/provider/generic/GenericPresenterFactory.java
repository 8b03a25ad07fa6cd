/*
 * Creates LoggedInPresenter objects for injection from three providers. get() resolves each
 * provider on every call and passes the values to newInstance. This code uses the unbounded type
 * parameter T only to type the returned presenter.
 */
package app.provider.generic;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;

public final class GenericPresenterFactory<T> implements Provider {

    public final Provider<ApiServiceWrapper> apiService;

    public final Provider<SchedulerProvider> preferences;

    public final Provider<io.reactivex.disposables.CompositeDisposable> database;

    public GenericPresenterFactory(Provider<ApiServiceWrapper> apiService, Provider<SchedulerProvider> preferences, Provider<io.reactivex.disposables.CompositeDisposable> database) {
        this.apiService = apiService;
        this.preferences = preferences;
        this.database = database;
    }

    public static <T> GenericPresenterFactory<T> create(
            Provider<ApiServiceWrapper> apiService, Provider<SchedulerProvider> preferences, Provider<io.reactivex.disposables.CompositeDisposable> database) {
        return new GenericPresenterFactory<T>(apiService, preferences, database);
    }

    /**
     * Arguments follow the presenter constructor's order: api wrapper, scheduler, disposable, not
     * the disposable-then-scheduler order of the view model factories.
     */
    public static <T> LoggedInPresenter<T> newInstance(ApiServiceWrapper apiService, SchedulerProvider preferences, io.reactivex.disposables.CompositeDisposable database) {
        return new LoggedInPresenter<>(apiService, preferences, database);
    }

    @Override
    public LoggedInPresenter<T> get() {
        // Builds a new presenter on each call.
        return newInstance(apiService.get(), preferences.get(), database.get());
    }
}
