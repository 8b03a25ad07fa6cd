/*
 * Creates SubscriberPresenter instances for injection: get() builds a new presenter from three
 * Providers and then injects the Context through SubscriberPresenter_MembersInjector. Because
 * injection follows construction, the presenter's constructor never sees a Context on this path.
 */
package subscriber;

import android.content.Context;

import app.api.delegate.ApiServiceWrapper;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

import javax.inject.Provider;

public final class SubscriberPresenter_Factory implements Provider<SubscriberPresenter> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  /**
   * preferencesProvider supplies the SchedulerProvider and schedulerProvider the
   * CompositeDisposable, passed in that order to the constructor.
   */
  public final Provider<SchedulerProvider> preferencesProvider;

  public final Provider<CompositeDisposable> schedulerProvider;

  public final Provider<Context> contextProvider;

  public SubscriberPresenter_Factory(
      Provider<ApiServiceWrapper> dataManagerProvider, Provider<SchedulerProvider> preferencesProvider, Provider<CompositeDisposable> schedulerProvider, Provider<Context> contextProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.schedulerProvider = schedulerProvider;
    this.contextProvider = contextProvider;
  }

  public static SubscriberPresenter_Factory create(
      Provider<ApiServiceWrapper> dataManagerProvider, Provider<SchedulerProvider> preferencesProvider, Provider<CompositeDisposable> schedulerProvider, Provider<Context> contextProvider) {
    return new SubscriberPresenter_Factory(dataManagerProvider, preferencesProvider, schedulerProvider, contextProvider);
  }

  /**
   * Builds without a Context; a caller using this directly must set context itself, or
   * handleOfflineResponse cannot resolve the offline manager.
   */
  public static SubscriberPresenter newInstance(ApiServiceWrapper dataManager,
      SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
    return new SubscriberPresenter(dataManager, schedulerProvider, compositeDisposable);
  }

  @Override
  public SubscriberPresenter get() {
    SubscriberPresenter instance = newInstance(dataManagerProvider.get(), preferencesProvider.get(), schedulerProvider.get())
;
    SubscriberPresenter_MembersInjector.injectContext(instance, contextProvider.get());
    return instance;
  }
}
