/*
 * Provider that builds a new FeeStructurePresenter on each get() call from the data manager,
 * scheduler provider and disposable container it pulls from its three providers. create wraps
 * those providers, and newInstance is the plain constructor call that get delegates to.
 */
package app.fee;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class FeeStructurePresenterFactory<V extends FeeStructureView> implements Provider<FeeStructurePresenter<V>> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<CompositeDisposable> disposableProvider;

  public FeeStructurePresenterFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public FeeStructurePresenter<V> get() {
    // Each call fetches fresh values from all three providers, so sharing depends on how they are
    // scoped.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), disposableProvider.get());
  }

  public static <V extends FeeStructureView> FeeStructurePresenterFactory<V> create(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new FeeStructurePresenterFactory<V>(dataManagerProvider, schedulerProvider, disposableProvider);
  }

  public static <V extends FeeStructureView> FeeStructurePresenter<V> newInstance(
      ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider,
      CompositeDisposable disposableProvider) {
    // The parameter holds the container itself and not a provider, despite its name.
    return new FeeStructurePresenter<V>(dataManager, schedulerProvider, disposableProvider);
  }
}
