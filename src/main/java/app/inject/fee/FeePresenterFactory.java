/*
 * Provider that builds a new FeePresenter on each get() call from the data manager, scheduler
 * provider and disposable container supplied by its three providers. create wraps those providers,
 * and newInstance holds the constructor call that get delegates to.
 */
package app.inject.fee;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class FeePresenterFactory<V extends FeeView> implements Provider<FeePresenter<V>> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<CompositeDisposable> disposableProvider;

  public FeePresenterFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public FeePresenter<V> get() {
    // Each call asks all three providers again, so instance sharing depends on their scoping.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), disposableProvider.get());
  }

  public static <V extends FeeView> FeePresenterFactory<V> create(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new FeePresenterFactory<V>(dataManagerProvider, schedulerProvider, disposableProvider);
  }

  public static <V extends FeeView> FeePresenter<V> newInstance(ApiServiceWrapper dataManager,
      SchedulerProvider schedulerProvider, CompositeDisposable disposableProvider) {
    // The last argument is the container itself, not a provider.
    return new FeePresenter<V>(dataManager, schedulerProvider, disposableProvider);
  }
}
