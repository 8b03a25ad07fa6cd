/*
 * Supplies BatchResourcesViewModel instances through the Provider interface. It stores providers
 * for the data manager, disposable container, scheduler provider, BaseView2 and Application. get()
 * reads each of them once per call and passes the values to newInstance, which always constructs a
 * new object. create builds the factory from the same providers. newInstance is for callers
 * already holding the five dependencies.
 */
package app.inject.startup;

import android.app.Application;

import co.valmera.app.ui.base.BaseView2;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;

public final class StartupPresenterFactory implements Provider {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;

  public final Provider<SchedulerProvider> schedulersProvider;

  public final Provider<BaseView2> baseActivityProvider;

  public final Provider<Application> applicationProvider;

  /**
   * Parameter order is data manager, disposables, schedulers, BaseView2, Application, with
   * disposables ahead of schedulers unlike the three-provider factories; create and newInstance
   * follow it as well.
   */
  public StartupPresenterFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<BaseView2> baseActivityProvider, Provider<Application> applicationProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.disposablesProvider = disposablesProvider;
    this.schedulersProvider = schedulersProvider;
    this.baseActivityProvider = baseActivityProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public BatchResourcesViewModel get() {
    // No object is cached, so every get() call returns a separate BatchResourcesViewModel.
    return newInstance(dataManagerProvider.get(), disposablesProvider.get(), schedulersProvider.get(), baseActivityProvider.get(), applicationProvider.get());
  }

  public static StartupPresenterFactory create(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<BaseView2> baseActivityProvider, Provider<Application> applicationProvider) {
    return new StartupPresenterFactory(dataManagerProvider, disposablesProvider, schedulersProvider, baseActivityProvider, applicationProvider);
  }

  public static BatchResourcesViewModel newInstance(ApiServiceWrapper dataManager,
      io.reactivex.disposables.CompositeDisposable disposables, SchedulerProvider schedulers, BaseView2 baseActivity,
      Application application) {
    return new BatchResourcesViewModel(dataManager, disposables, schedulers, baseActivity, application);
  }
}
