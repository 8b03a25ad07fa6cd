/*
 * A Provider that makes a new AttachmentPresenter on each get(). It pulls one value from each of
 * its three providers per call and caches nothing itself, so whether presenters share a data
 * manager, schedulers or disposable group depends on those providers. create only forwards to the
 * constructor.
 */
package attachment;

import app.api.delegate.ApiServiceWrapper;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

import javax.inject.Provider;

/**
 * Builds a new AttachmentPresenter per get() from the data manager, scheduler and disposable providers.
 */
public final class AttachmentPresenter_Factory implements Provider<AttachmentPresenter> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProviderProvider;

  public final Provider<CompositeDisposable> disposableProvider;

  public AttachmentPresenter_Factory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.disposableProvider = disposableProvider;
  }

  /**
   * A static way to build the factory; it matches calling the constructor with the same three
   * providers.
   */
  public static AttachmentPresenter_Factory create(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new AttachmentPresenter_Factory(dataManagerProvider, schedulerProviderProvider,
        disposableProvider);
  }

  @Override
  public AttachmentPresenter get() {
    // The providers are read in constructor order on every call, so two get() calls give two
    // separate presenters.
    return new AttachmentPresenter(dataManagerProvider.get(), schedulerProviderProvider.get(),
        disposableProvider.get());
  }
}
