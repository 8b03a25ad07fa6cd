/*
 * Builds BatchDetailViewModel instances for dependency injection from five providers. create only
 * wraps the providers. Each get() call then resolves every provider once, in field order, and
 * hands the values to newInstance, which calls the view model constructor. Callers that already
 * hold the five values can call newInstance directly and skip the providers.
 */
package app.batch.details;

import android.app.Application;

import co.valmera.app.ui.base.BaseView2;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;

public final class ApplicationHelperFactory implements Provider {

    public final Provider<ApiServiceWrapper> apiService;

    /**
     * Provider of the CompositeDisposable passed as the view model's second constructor argument.
     */
    public final Provider<io.reactivex.disposables.CompositeDisposable> database;

    public final Provider<SchedulerProvider> preferences;

    public final Provider<BaseView2> baseView;

    public final Provider<Application> application;

    public ApplicationHelperFactory(Provider<ApiServiceWrapper> apiService, Provider<io.reactivex.disposables.CompositeDisposable> database, Provider<SchedulerProvider> preferences, Provider<BaseView2> baseView, Provider<Application> application) {
        this.apiService = apiService;
        this.database = database;
        this.preferences = preferences;
        this.baseView = baseView;
        this.application = application;
    }

    public static ApplicationHelperFactory create(
            Provider<ApiServiceWrapper> apiService, Provider<io.reactivex.disposables.CompositeDisposable> database, Provider<SchedulerProvider> preferences, Provider<BaseView2> baseView, Provider<Application> application) {
        return new ApplicationHelperFactory(apiService, database, preferences, baseView, application);
    }

    /**
     * Arguments reach the constructor in the order they are received, so this parameter order must
     * keep matching BatchDetailViewModel's parameter list.
     */
    public static BatchDetailViewModel newInstance(ApiServiceWrapper apiService, io.reactivex.disposables.CompositeDisposable database, SchedulerProvider preferences, BaseView2 baseView, Application application) {
        return new BatchDetailViewModel(apiService, database, preferences, baseView, application);
    }

    @Override
    public BatchDetailViewModel get() {
        return newInstance(apiService.get(), database.get(), preferences.get(), baseView.get(), application.get());
    }
}
