/*
 * Produces CourseViewModel instances for injection from four providers, which the constructor
 * stores in public fields. get() resolves all four on each call and passes them to newInstance.
 * Its constructor call is the one place the argument order api wrapper, disposable, scheduler,
 * view is fixed.
 */
package app.provider.course;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import co.valmera.app.ui.base.BaseView2;
import scheduler.SchedulerProvider;

public final class CourseViewModelFactory implements Provider {

    public final Provider<ApiServiceWrapper> apiService;

    /**
     * Provider of the CompositeDisposable given to the view model as its second argument.
     */
    public final Provider<io.reactivex.disposables.CompositeDisposable> database;

    public final Provider<SchedulerProvider> preferences;

    public final Provider<BaseView2> baseView;

    public CourseViewModelFactory(Provider<ApiServiceWrapper> apiService, Provider<io.reactivex.disposables.CompositeDisposable> database, Provider<SchedulerProvider> preferences, Provider<BaseView2> baseView) {
        this.apiService = apiService;
        this.database = database;
        this.preferences = preferences;
        this.baseView = baseView;
    }

    public static CourseViewModelFactory create(
            Provider<ApiServiceWrapper> apiService, Provider<io.reactivex.disposables.CompositeDisposable> database, Provider<SchedulerProvider> preferences, Provider<BaseView2> baseView) {
        return new CourseViewModelFactory(apiService, database, preferences, baseView);
    }

    /**
     * Usable without providers when the caller already holds the four values.
     */
    public static CourseViewModel newInstance(ApiServiceWrapper apiService, io.reactivex.disposables.CompositeDisposable database, SchedulerProvider preferences, BaseView2 baseView) {
        return new CourseViewModel(apiService, database, preferences, baseView);
    }

    @Override
    public CourseViewModel get() {
        // Every call resolves the providers again and builds a separate CourseViewModel.
        return newInstance(apiService.get(), database.get(), preferences.get(), baseView.get());
    }
}
