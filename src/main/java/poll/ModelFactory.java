/*
 * Produces PollOptionsAdapter instances for view type V. A get call takes one value from each of
 * the three providers and builds a new adapter through newInstance. Whether adapters share a data
 * manager, scheduler provider or disposable container follows the providers' scoping. The
 * constructor and create are equivalent ways to set up the factory.
 */
package poll;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class ModelFactory<V extends PollOptionsView> implements Provider<PollOptionsAdapter<V>> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;
  public final Provider<SchedulerProvider> schedulerProviderProvider;
  public final Provider<CompositeDisposable> disposableProvider;

  public ModelFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public PollOptionsAdapter<V> get() {
    // Providers are queried in the order data manager, schedulers, disposables, and again on every
    // call.
    return newInstance(dataManagerProvider.get(), schedulerProviderProvider.get(),
        disposableProvider.get());
  }

  public static <V extends PollOptionsView> ModelFactory<V> create(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new ModelFactory<V>(dataManagerProvider, schedulerProviderProvider, disposableProvider);
  }

  /**
   * Builds the adapter directly from values the caller holds; get delegates here.
   */
  public static <V extends PollOptionsView> PollOptionsAdapter<V> newInstance(
      ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider,
      CompositeDisposable disposable) {
    return new PollOptionsAdapter<V>(dataManager, schedulerProvider, disposable);
  }
}
