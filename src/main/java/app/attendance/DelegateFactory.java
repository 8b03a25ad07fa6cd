/*
 * Builds a ClassEventsPresenter for any view type V from three injected providers. Each get call
 * takes one value from each provider and hands them to newInstance, so whether presenters share a
 * data manager, scheduler provider or disposable container depends only on how those providers are
 * scoped. The constructor and create do the same wiring.
 */
package app.attendance;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class DelegateFactory<V extends ClassEventsView> implements Provider<ClassEventsPresenter<V>>  {
  public   final Provider<ApiServiceWrapper> dataManagerProvider;
  public   final Provider<SchedulerProvider> schedulerProviderProvider;
  public   final Provider<CompositeDisposable> disposableProvider;

  public DelegateFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public ClassEventsPresenter<V> get() {
    // The providers are asked in the order data manager, schedulers, disposables, and all three
    // are asked again on every get call.
    return newInstance(dataManagerProvider.get(), schedulerProviderProvider.get(),
        disposableProvider.get());
  }

  public static <V extends ClassEventsView> DelegateFactory<V> create(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new DelegateFactory<V>(dataManagerProvider, schedulerProviderProvider, disposableProvider);
  }

  /**
   * Builds the presenter from ready values without any provider; get delegates here, and callers
   * that already hold the values can use it directly.
   */
  public static <V extends ClassEventsView> ClassEventsPresenter<V> newInstance(
      ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider,
      CompositeDisposable disposable) {
    return new ClassEventsPresenter<V>(dataManager, schedulerProvider, disposable);
  }
}
