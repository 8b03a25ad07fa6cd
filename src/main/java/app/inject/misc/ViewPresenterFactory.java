/*
 * Provider that builds a new ViewPresenter for any InfoView subtype on each get() call. It uses
 * the data manager, scheduler provider and disposable container taken from its three providers.
 * create wraps those providers, and newInstance is the constructor call that get delegates to.
 */
package app.inject.misc;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class ViewPresenterFactory<V extends InfoView> implements Provider<ViewPresenter<V>> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<CompositeDisposable> disposableProvider;

  public ViewPresenterFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public ViewPresenter<V> get() {
    // Each call fetches fresh values from the providers, so sharing depends on how they are
    // scoped.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), disposableProvider.get());
  }

  public static <V extends InfoView> ViewPresenterFactory<V> create(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new ViewPresenterFactory<V>(dataManagerProvider, schedulerProvider, disposableProvider);
  }

  public static <V extends InfoView> ViewPresenter<V> newInstance(ApiServiceWrapper dataManager,
      SchedulerProvider schedulerProvider, CompositeDisposable disposableProvider) {
    // V only narrows the view type, and the same ViewPresenter class is built for every InfoView
    // subtype.
    return new ViewPresenter<V>(dataManager, schedulerProvider, disposableProvider);
  }
}
