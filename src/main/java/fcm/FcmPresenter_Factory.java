/*
 * Supplies FcmPresenter instances: it keeps three providers and, on each get, asks each one for a
 * value and passes the values to a new FcmPresenter in constructor order.
 */
package fcm;

import app.api.delegate.ApiServiceWrapper;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

import javax.inject.Provider;

/**
 * Builds a new FcmPresenter per get() from the data manager, scheduler and disposable providers.
 */
public final class FcmPresenter_Factory implements Provider<FcmPresenter> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProviderProvider;

  public final Provider<CompositeDisposable> disposableProvider;

  public FcmPresenter_Factory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.disposableProvider = disposableProvider;
  }

  /**
   * Static counterpart of the constructor; each call returns a new factory over the given
   * providers.
   */
  public static FcmPresenter_Factory create(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new FcmPresenter_Factory(dataManagerProvider, schedulerProviderProvider,
        disposableProvider);
  }

  @Override
  public FcmPresenter get() {
    // Nothing is cached, so two gets give two presenters, and whether they share collaborators
    // depends on what each provider returns; wrapping this factory with ScopedProvider.wrap keeps
    // the first presenter.
    return new FcmPresenter(dataManagerProvider.get(), schedulerProviderProvider.get(),
        disposableProvider.get());
  }
}
