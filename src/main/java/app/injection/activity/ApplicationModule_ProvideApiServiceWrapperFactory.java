/*
 * Each get() takes an AppDataManager from appDataManagerProvider and returns that same object,
 * typed as ApiServiceWrapper, through the module. Nothing is cached here, so the presenters share
 * one data manager only if that provider shares it; create builds the same factory as the
 * constructor.
 */
package app.injection.activity;

import app.api.delegate.ApiServiceWrapper;
import app.api.delegate.AppDataManager;

import javax.inject.Provider;

/**
 * Hands the AppDataManager from its provider to the module, which returns it as the
 * ApiServiceWrapper.
 */
public final class ApplicationModule_ProvideApiServiceWrapperFactory implements Provider<ApiServiceWrapper> {
  public final ApplicationModule module;

  public final Provider<AppDataManager> appDataManagerProvider;

  public ApplicationModule_ProvideApiServiceWrapperFactory(ApplicationModule module,
      Provider<AppDataManager> appDataManagerProvider) {
    this.module = module;
    this.appDataManagerProvider = appDataManagerProvider;
  }

  public static ApplicationModule_ProvideApiServiceWrapperFactory create(ApplicationModule module,
      Provider<AppDataManager> appDataManagerProvider) {
    return new ApplicationModule_ProvideApiServiceWrapperFactory(module, appDataManagerProvider);
  }

  @Override
  public ApiServiceWrapper get() {
    return module.provideApiServiceWrapper(appDataManagerProvider.get());
  }
}
