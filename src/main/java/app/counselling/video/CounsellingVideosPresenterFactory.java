/*
 * Builds CounsellingVideosPresenterImpl instances for dependency injection from three injected
 * providers: the API wrapper, the scheduler provider and a CompositeDisposable. get takes a fresh
 * value from each provider at call time and passes them to newInstance. create is the static entry
 * point; it only wraps the providers and does not resolve them.
 */
package app.counselling.video;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class CounsellingVideosPresenterFactory<V extends CounsellingVideosView> implements Provider {
    /**
     * The providers are stored unresolved, so nothing is fetched until get runs.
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
     * The providers are resolved in the order API wrapper, schedulers, disposable container, and
     * nothing is cached, so repeated calls build separate presenters.
     */
    @Override
    public CounsellingVideosPresenterImpl<V> get() {
        return newInstance(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get());
    }

    public static <V extends CounsellingVideosView> CounsellingVideosPresenterFactory<V> create(Provider<ApiServiceWrapper> dataManagerProvider,
                                                                                                Provider<SchedulerProvider> schedulerProvider,
                                                                                                Provider<CompositeDisposable> compositeDisposable)
    {
        return new CounsellingVideosPresenterFactory<V>(dataManagerProvider, schedulerProvider, compositeDisposable);
    }

    /**
     * A plain constructor call that skips the providers, for callers that already hold the
     * dependencies.
     */
    public static <V extends CounsellingVideosView> CounsellingVideosPresenterImpl<V> newInstance(ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider,
                                                                                                 CompositeDisposable compositeDisposable) {
        return new CounsellingVideosPresenterImpl<V>(dataManager, schedulerProvider, compositeDisposable);
    }
}
