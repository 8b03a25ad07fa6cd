/*
 * Produces a BaseDelegate for view type V from three providers. Every get call takes one data
 * manager, one scheduler provider and one disposable container from the providers and builds a new
 * delegate from them through newInstance. The constructor and create are equivalent ways to build
 * the factory.
 */
package app.di.factory;

import app.api.delegate.ApiServiceWrapper;
import disposables.CompositeDisposable;
import javax.inject.Provider;
import scheduler.SchedulerProvider;

public final class PresenterFactory<V extends Resource> implements Provider<BaseDelegate<V>> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;
  public final Provider<SchedulerProvider> schedulerProviderProvider;
  public final Provider<CompositeDisposable> disposableProvider;

  public PresenterFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public BaseDelegate<V> get() {
    // Each get call queries all three providers again, so sharing between delegates follows the
    // providers' own scoping.
    return newInstance(dataManagerProvider.get(), schedulerProviderProvider.get(),
        disposableProvider.get());
  }

  public static <V extends Resource> PresenterFactory<V> create(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new PresenterFactory<V>(dataManagerProvider, schedulerProviderProvider, disposableProvider);
  }

  /**
   * Builds the delegate from ready values; get routes through here, so construction stays in one
   * place.
   */
  public static <V extends Resource> BaseDelegate<V> newInstance(ApiServiceWrapper dataManager,
      SchedulerProvider schedulerProvider, CompositeDisposable disposable) {
    return new BaseDelegate<V>(dataManager, schedulerProvider, disposable);
  }
}
