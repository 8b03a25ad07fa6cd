/*
 * A Provider for the ApiDelegate that keeps only the module and the inner provider, both fixed at
 * construction; the static create builds the same thing. Every get() asks the inner provider
 * again, so whether one instance is shared depends on that provider, not on this class.
 */
package app.injection.activity;

import delegate.ApiDelegate;
import delegate.ApiDelegateImpl;

import javax.inject.Provider;

/**
 * Hands the ApiDelegateImpl from its provider to the module, which returns it as the ApiDelegate.
 */
public final class ApplicationModule_ProvideApiDelegateFactory implements Provider<ApiDelegate> {
  public final ApplicationModule module;

  public final Provider<ApiDelegateImpl> apiDelegateProvider;

  public ApplicationModule_ProvideApiDelegateFactory(ApplicationModule module,
      Provider<ApiDelegateImpl> apiDelegateProvider) {
    this.module = module;
    this.apiDelegateProvider = apiDelegateProvider;
  }

  public static ApplicationModule_ProvideApiDelegateFactory create(ApplicationModule module,
      Provider<ApiDelegateImpl> apiDelegateProvider) {
    return new ApplicationModule_ProvideApiDelegateFactory(module, apiDelegateProvider);
  }

  @Override
  public ApiDelegate get() {
    return module.provideApiDelegate(apiDelegateProvider.get());
  }
}
