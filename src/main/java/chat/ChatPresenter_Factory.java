/*
 * Pairs one provider with each ChatPresenter constructor argument and leaves all building to
 * get(). No value is fetched or cached before then, so each presenter receives whatever its
 * providers return at that moment.
 */
package chat;

import app.api.delegate.ApiServiceWrapper;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

import javax.inject.Provider;

/**
 * Builds a new ChatPresenter per get() from the data manager, scheduler and disposable providers.
 */
public final class ChatPresenter_Factory implements Provider<ChatPresenter> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProviderProvider;

  public final Provider<CompositeDisposable> disposableProvider;

  public ChatPresenter_Factory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProviderProvider = schedulerProviderProvider;
    this.disposableProvider = disposableProvider;
  }

  public static ChatPresenter_Factory create(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProviderProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new ChatPresenter_Factory(dataManagerProvider, schedulerProviderProvider,
        disposableProvider);
  }

  @Override
  public ChatPresenter get() {
    // Arguments follow the constructor order: data manager, schedulers, disposable group.
    // Presenters share a CompositeDisposable only if disposableProvider returns the same object
    // each time.
    return new ChatPresenter(dataManagerProvider.get(), schedulerProviderProvider.get(),
        disposableProvider.get());
  }
}
