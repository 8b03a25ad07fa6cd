/*
 * Builds YoutubeAnalyticsPresenter instances on request. The constructor, or the static create(),
 * keeps the three providers. Each get() asks every provider for its current value and passes the
 * three, in order, to a new presenter. Whether those values are shared or new depends on the
 * providers given here.
 */
package youtubeanalytics;

import app.api.delegate.ApiServiceWrapper;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

import javax.inject.Provider;

/**
 * Builds a new YoutubeAnalyticsPresenter per get() from the data manager, scheduler and disposable providers.
 */
public final class YoutubeAnalyticsPresenter_Factory implements Provider<YoutubeAnalyticsPresenter> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProviderProvider;

  public final Provider<CompositeDisposable> disposableProvider;

  public YoutubeAnalyticsPresenter_Factory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.disposableProvider = disposableProvider;
  }

  /**
   * Same result as calling the constructor; a static entry point taking the same three providers.
   */
  public static YoutubeAnalyticsPresenter_Factory create(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new YoutubeAnalyticsPresenter_Factory(dataManagerProvider, schedulerProviderProvider,
        disposableProvider);
  }

  @Override
  public YoutubeAnalyticsPresenter get() {
    // Nothing is cached here, so two get() calls give two separate presenters, even if the
    // providers hand back the same objects.
    return new YoutubeAnalyticsPresenter(dataManagerProvider.get(), schedulerProviderProvider.get(),
        disposableProvider.get());
  }
}
