/*
 * Supplies ListPresenter instances through the Provider interface. get() pulls the data manager,
 * scheduler provider and disposable container from the three stored providers each time it runs
 * and passes them to newInstance, which constructs a new presenter on each call. create wraps the
 * providers in a factory. newInstance serves callers that already hold the dependencies.
 */
package app.rennolix;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;

public final class ListPresenterFactory<V extends RennoLixView> implements Provider {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulersProvider;

  public final Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;

  public ListPresenterFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulersProvider = schedulersProvider;
    this.disposablesProvider = disposablesProvider;
  }

  @Override
  public ListPresenter<V> get() {
    // Nothing is cached, so two get() calls give two presenters with separate state.
    return newInstance(dataManagerProvider.get(), schedulersProvider.get(), disposablesProvider.get());
  }

  public static <V extends RennoLixView> ListPresenterFactory<V> create(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider) {
    return new ListPresenterFactory<V>(dataManagerProvider, schedulersProvider, disposablesProvider);
  }

  public static <V extends RennoLixView> ListPresenter<V> newInstance(ApiServiceWrapper dataManager,
      SchedulerProvider schedulers, io.reactivex.disposables.CompositeDisposable disposables) {
    return new ListPresenter<V>(dataManager, schedulers, disposables);
  }
}
