/*
 * Creates PaymentsPresenter instances for view type V. A get call takes one value from each of the
 * three providers and passes them to newInstance, which calls the presenter constructor. Whether
 * presenters share collaborators depends on each provider's scoping. The constructor and create
 * both just store the providers.
 */
package app.di.injector;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class ViewModelFactory<V extends PaymentsView> implements Provider<PaymentsPresenter<V>>  {
  public   final Provider<ApiServiceWrapper> dataManagerProvider;
  public   final Provider<SchedulerProvider> schedulerProviderProvider;
  public   final Provider<CompositeDisposable> disposableProvider;

  public ViewModelFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public PaymentsPresenter<V> get() {
    // The data manager, scheduler provider and disposable container are fetched in that order, and
    // all three are fetched again on every call.
    return newInstance(dataManagerProvider.get(), schedulerProviderProvider.get(),
        disposableProvider.get());
  }

  public static <V extends PaymentsView> ViewModelFactory<V> create(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new ViewModelFactory<V>(dataManagerProvider, schedulerProviderProvider, disposableProvider);
  }

  /**
   * Builds a presenter from values the caller already holds, bypassing the providers.
   */
  public static <V extends PaymentsView> PaymentsPresenter<V> newInstance(ApiServiceWrapper dataManager,
      SchedulerProvider schedulerProvider, CompositeDisposable disposable) {
    return new PaymentsPresenter<V>(dataManager, schedulerProvider, disposable);
  }
}
