/*
 * Each get() fetches a BaseView from retrofitProvider and has the module call create on its
 * Retrofit, so every call builds a fresh ApiService proxy. The factory holds only the module and
 * the provider given at construction, and it caches nothing.
 */
package app.injection.activity;

import api.ApiService;
import api.BaseView;

import javax.inject.Provider;

/**
 * Hands the BaseView from its provider to the module, which creates the ApiService from its
 * Retrofit.
 */
public final class ApplicationModule_ProvideApiServiceFactory implements Provider<ApiService> {
  public final ApplicationModule module;

  public final Provider<BaseView> retrofitProvider;

  public ApplicationModule_ProvideApiServiceFactory(ApplicationModule module,
      Provider<BaseView> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  public static ApplicationModule_ProvideApiServiceFactory create(ApplicationModule module,
      Provider<BaseView> retrofitProvider) {
    return new ApplicationModule_ProvideApiServiceFactory(module, retrofitProvider);
  }

  @Override
  public ApiService get() {
    return module.provideApiService(retrofitProvider.get());
  }
}
