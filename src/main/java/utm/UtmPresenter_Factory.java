/*
 * Builds UtmPresenter instances on request. The constructor, or create(), keeps the three
 * providers. Each get() then asks every provider for its current value and passes the three to a
 * new UtmPresenter. Whether those values are shared or new depends on the providers given here.
 */
package utm;

import app.api.delegate.ApiServiceWrapper;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

import javax.inject.Provider;

/**
 * Builds a new UtmPresenter per get() from the data manager, scheduler and disposable providers.
 */
public final class UtmPresenter_Factory implements Provider<UtmPresenter> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProviderProvider;

  public final Provider<CompositeDisposable> disposableProvider;

  public UtmPresenter_Factory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.disposableProvider = disposableProvider;
  }

  /**
   * Same result as calling the constructor; it is a static entry point that takes the same three
   * providers.
   */
  public static UtmPresenter_Factory create(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new UtmPresenter_Factory(dataManagerProvider, schedulerProviderProvider,
        disposableProvider);
  }

  @Override
  public UtmPresenter get() {
    // Nothing is cached here, so two get() calls give two separate presenters.
    return new UtmPresenter(dataManagerProvider.get(), schedulerProviderProvider.get(),
        disposableProvider.get());
  }
}
