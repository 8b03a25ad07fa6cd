/*
 * Supplies PagedPresenter instances through the Provider interface. get() reads the data manager,
 * scheduler provider and disposable container from the stored providers each time it runs and
 * passes them to newInstance, which always constructs a new presenter. create wraps the three
 * providers in a factory. newInstance serves callers that already hold the dependencies.
 */
package app.inject.paged;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;

public final class PagedPresenterFactory<V extends PagedView> implements Provider {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulersProvider;

  public final Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;

  public PagedPresenterFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulersProvider = schedulersProvider;
    this.disposablesProvider = disposablesProvider;
  }

  @Override
  public PagedPresenter<V> get() {
    // Nothing is cached, so two get() calls give two presenters with separate state.
    return newInstance(dataManagerProvider.get(), schedulersProvider.get(), disposablesProvider.get());
  }

  public static <V extends PagedView> PagedPresenterFactory<V> create(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider) {
    return new PagedPresenterFactory<V>(dataManagerProvider, schedulersProvider, disposablesProvider);
  }

  public static <V extends PagedView> PagedPresenter<V> newInstance(ApiServiceWrapper dataManager,
      SchedulerProvider schedulers, io.reactivex.disposables.CompositeDisposable disposables) {
    return new PagedPresenter<V>(dataManager, schedulers, disposables);
  }
}
