/*
 * Creates MessagingPresenter instances for view type V. Each get call takes one data manager, one
 * scheduler provider and one disposable container from the providers and passes them to
 * newInstance, which calls the presenter constructor. Whether presenters share these collaborators
 * depends on how the providers are scoped. create and the constructor only store the providers.
 */
package app.ui.messaging;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

public final class MessagingPresenterFactory<V extends MessagingView> implements Provider<MessagingPresenter<V>>  {
  public   final Provider<ApiServiceWrapper> dataManagerProvider;
  public   final Provider<SchedulerProvider> schedulerProviderProvider;
  public   final Provider<CompositeDisposable> disposableProvider;

  public MessagingPresenterFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public MessagingPresenter<V> get() {
    // All three providers are queried on every call, in argument order.
    return newInstance(dataManagerProvider.get(), schedulerProviderProvider.get(),
        disposableProvider.get());
  }

  public static <V extends MessagingView> MessagingPresenterFactory<V> create(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new MessagingPresenterFactory<V>(dataManagerProvider, schedulerProviderProvider, disposableProvider);
  }

  /**
   * Builds the presenter from ready values with no providers involved; get delegates here.
   */
  public static <V extends MessagingView> MessagingPresenter<V> newInstance(
      ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider,
      CompositeDisposable disposable) {
    return new MessagingPresenter<V>(dataManager, schedulerProvider, disposable);
  }
}
