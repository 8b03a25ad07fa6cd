/*
 * Supplies FreeTestViewModel instances to injection code from four providers. The public fields
 * keep the providers, and get() resolves each of them on every call and passes the results to
 * newInstance. Callers holding ready values may also use newInstance without providers.
 */
package app.calvivik;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import co.valmera.app.ui.base.BaseView2;
import scheduler.SchedulerProvider;

/**
 * Builds a new FreeTestViewModel on each get() call; the constructor order is api, database,
 * scheduler, view.
 */
public final class HomePresenterFactory implements Provider {

    public final Provider<ApiServiceWrapper> apiService;

    public final Provider<io.reactivex.disposables.CompositeDisposable> database;

    /**
     * Provider of the SchedulerProvider, passed as the third constructor argument.
     */
    public final Provider<SchedulerProvider> preferences;

    public final Provider<BaseView2> baseView;

    public HomePresenterFactory(Provider<ApiServiceWrapper> apiService, Provider<io.reactivex.disposables.CompositeDisposable> database, Provider<SchedulerProvider> preferences, Provider<BaseView2> baseView) {
        this.apiService = apiService;
        this.database = database;
        this.preferences = preferences;
        this.baseView = baseView;
    }

    public static HomePresenterFactory create(
            Provider<ApiServiceWrapper> apiService, Provider<io.reactivex.disposables.CompositeDisposable> database, Provider<SchedulerProvider> preferences, Provider<BaseView2> baseView) {
        return new HomePresenterFactory(apiService, database, preferences, baseView);
    }

    public static FreeTestViewModel newInstance(ApiServiceWrapper apiService, io.reactivex.disposables.CompositeDisposable database, SchedulerProvider preferences, BaseView2 baseView) {
        return new FreeTestViewModel(apiService, database, preferences, baseView);
    }

    @Override
    public FreeTestViewModel get() {
        // No caching happens here: two get() calls give two view models, and whether they share
        // arguments depends only on what each provider returns.
        return newInstance(apiService.get(), database.get(), preferences.get(), baseView.get());
    }
}
