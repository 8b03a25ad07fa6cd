/*
 * Holds three providers and asks them for nothing until get() runs. Dependencies are therefore
 * resolved each time a presenter is requested, not when the factory is built. get() and create are
 * the factory's only two ways in.
 */
package notice;

import app.api.delegate.ApiServiceWrapper;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

import javax.inject.Provider;

/**
 * Builds a new NoticePresenter per get() from the data manager, scheduler and disposable providers.
 */
public final class NoticePresenter_Factory implements Provider<NoticePresenter> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProviderProvider;

  public final Provider<CompositeDisposable> disposableProvider;

  public NoticePresenter_Factory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.disposableProvider = disposableProvider;
  }

  /**
   * A static alias of the constructor with no caching, so two calls give two independent factories
   * over the same providers.
   */
  public static NoticePresenter_Factory create(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new NoticePresenter_Factory(dataManagerProvider, schedulerProviderProvider,
        disposableProvider);
  }

  @Override
  public NoticePresenter get() {
    // Asks the providers in argument order: data manager, schedulers, then disposable group.
    // Whether a shared or a fresh object comes back is up to each provider.
    return new NoticePresenter(dataManagerProvider.get(), schedulerProviderProvider.get(),
        disposableProvider.get());
  }
}
