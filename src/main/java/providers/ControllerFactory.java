/*
 * Builds SplashViewModel objects for dependency injection from five Providers, one for each
 * constructor argument. Every get() call asks each Provider for a value and creates a new
 * SplashViewModel through newInstance; create simply wraps the constructor.
 */
package providers;

import android.app.Application;

import app.api.delegate.ApiServiceWrapper;

import co.valmera.app.ui.base.BaseView2;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

import javax.inject.Provider;

public final class ControllerFactory implements Provider<SplashViewModel> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  /**
   * schedulerProvider holds the Provider of CompositeDisposable and preferencesProvider the
   * Provider of SchedulerProvider, so wire them by type.
   */
  public final Provider<CompositeDisposable> schedulerProvider;

  public final Provider<SchedulerProvider> preferencesProvider;

  public final Provider<BaseView2> baseControllerProvider;

  public final Provider<Application> applicationProvider;

  public ControllerFactory(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<CompositeDisposable> schedulerProvider,
      Provider<SchedulerProvider> preferencesProvider,
      Provider<BaseView2> baseControllerProvider,
      Provider<Application> applicationProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.preferencesProvider = preferencesProvider;
    this.baseControllerProvider = baseControllerProvider;
    this.applicationProvider = applicationProvider;
  }

  public static ControllerFactory create(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<CompositeDisposable> schedulerProvider,
      Provider<SchedulerProvider> preferencesProvider,
      Provider<BaseView2> baseControllerProvider,
      Provider<Application> applicationProvider) {
    return new ControllerFactory(dataManagerProvider, schedulerProvider, preferencesProvider,
        baseControllerProvider, applicationProvider);
  }

  /**
   * Argument order is data manager, disposable container, scheduler provider, view, application,
   * and must match the SplashViewModel constructor; CoownerPresenter by contrast takes the
   * scheduler before the disposable.
   */
  public static SplashViewModel newInstance(ApiServiceWrapper dataManager,
      CompositeDisposable schedulerProvider, SchedulerProvider preferencesProvider,
      BaseView2 baseController, Application application) {
    return new SplashViewModel(dataManager, schedulerProvider, preferencesProvider, baseController,
        application);
  }

  /**
   * Each call yields a new SplashViewModel; nothing is cached here.
   */
  @Override
  public SplashViewModel get() {
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(),
        preferencesProvider.get(), baseControllerProvider.get(), applicationProvider.get());
  }
}
