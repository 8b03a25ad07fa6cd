/*
 * Builds a Presenter for dependency injection from providers of the API wrapper, the scheduler
 * provider and a CompositeDisposable, with V bounded by PresenterView. get resolves all three
 * providers on each call and passes them to newInstance, so every call builds a new Presenter.
 * create only wraps the providers and does not resolve them.
 */
package co.valmera.app.counselling.inject;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class CounsellingVideosPresenterFactory<V extends PresenterView> implements Provider {
    /**
     * The providers are held unresolved, and each get reads a fresh value from them.
     */
    public final Provider<ApiServiceWrapper> dataManagerProvider;
    public final Provider<SchedulerProvider> schedulerProvider;
    public final Provider<CompositeDisposable> compositeDisposableProvider;

    public CounsellingVideosPresenterFactory(Provider<ApiServiceWrapper> dataManagerProvider,
                                             Provider<SchedulerProvider> schedulerProvider,
                                             Provider<CompositeDisposable> compositeDisposable) {
        this.dataManagerProvider = dataManagerProvider;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposableProvider = compositeDisposable;
    }

    /**
     * The providers are resolved in constructor order on every call, and no instance is kept
     * between calls.
     */
    @Override
    public Presenter<V> get() {
        return newInstance(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
    }

    public static <V extends PresenterView> CounsellingVideosPresenterFactory<V> create(Provider<ApiServiceWrapper> dataManagerProvider,
                                                                                        Provider<SchedulerProvider> schedulerProvider,
                                                                                        Provider<CompositeDisposable> compositeDisposable)
    {
        return new CounsellingVideosPresenterFactory<V>(dataManagerProvider, schedulerProvider, compositeDisposable);
    }

    /**
     * Direct construction for callers that already hold the dependencies; the arguments go to
     * Presenter's constructor in the same order.
     */
    public static <V extends PresenterView> Presenter<V> newInstance(ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider,
                                                                     CompositeDisposable compositeDisposable) {
        return new Presenter<V>(dataManager, schedulerProvider, compositeDisposable);
    }
}
