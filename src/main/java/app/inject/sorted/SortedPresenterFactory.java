/*
 * Supplies TestStatsPresenterImpl instances through the Provider interface. get() reads the data
 * manager, scheduler provider and disposable container from the three stored providers at call
 * time and hands them to newInstance, which constructs a new presenter on every call. create wraps
 * the given providers in a factory. newInstance serves callers that already hold the dependencies.
 */
package app.inject.sorted;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;

public final class SortedPresenterFactory<V extends TestStatsView> implements Provider {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulersProvider;

  public final Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;

  public SortedPresenterFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulersProvider = schedulersProvider;
    this.disposablesProvider = disposablesProvider;
  }

  @Override
  public TestStatsPresenterImpl<V> get() {
    // Argument order is data manager, schedulers, disposables, matching the presenter constructor
    // called in newInstance.
    return newInstance(dataManagerProvider.get(), schedulersProvider.get(), disposablesProvider.get());
  }

  public static <V extends TestStatsView> SortedPresenterFactory<V> create(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider) {
    return new SortedPresenterFactory<V>(dataManagerProvider, schedulersProvider, disposablesProvider);
  }

  public static <V extends TestStatsView> TestStatsPresenterImpl<V> newInstance(
      ApiServiceWrapper dataManager, SchedulerProvider schedulers,
      io.reactivex.disposables.CompositeDisposable disposables) {
    return new TestStatsPresenterImpl<V>(dataManager, schedulers, disposables);
  }
}
