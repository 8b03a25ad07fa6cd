/*
 * Provider that hands out the BatchPresenter interface but builds a BatchPresenterImpl each time
 * get() is called. It uses the data manager, scheduler provider and disposable container taken
 * from its three providers. create wraps the providers, and newInstance is the constructor call
 * that get delegates to.
 */
package app.inject.batch;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import app.batch.BatchPresenter;
import app.batch.BatchPresenterImpl;
import app.batch.BatchView;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class BatchPresenterFactory<V extends BatchView> implements Provider<BatchPresenter<V>> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<CompositeDisposable> disposableProvider;

  public BatchPresenterFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public BatchPresenter<V> get() {
    // Every call asks each provider again, so a new presenter is made per call.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), disposableProvider.get());
  }

  public static <V extends BatchView> BatchPresenterFactory<V> create(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new BatchPresenterFactory<V>(dataManagerProvider, schedulerProvider, disposableProvider);
  }

  public static <V extends BatchView> BatchPresenter<V> newInstance(ApiServiceWrapper dataManager,
      SchedulerProvider schedulerProvider, CompositeDisposable disposable) {
    // Callers see only the BatchPresenter type, so the implementation class can change here
    // without changing them.
    return new BatchPresenterImpl<V>(dataManager, schedulerProvider, disposable);
  }
}
