/*
 * Supplies an FcmContract: get() first resolves an FcmPresenter from presenterProvider, then calls
 * provideFcmContract on the held ServiceModule with it. Nothing is cached, so each get() repeats
 * both steps. create() mirrors the constructor.
 */
package app.injection.activity;

import fcm.FcmContract;
import fcm.FcmPresenter;

import javax.inject.Provider;

/**
 * Hands the FcmPresenter from its provider to the module, which returns it as the
 * FcmContract.
 */
public final class ServiceModule_ProvideFcmContractFactory implements Provider<FcmContract> {
  public final ServiceModule module;

  public final Provider<FcmPresenter> presenterProvider;

  public ServiceModule_ProvideFcmContractFactory(ServiceModule module,
      Provider<FcmPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  public static ServiceModule_ProvideFcmContractFactory create(ServiceModule module,
      Provider<FcmPresenter> presenterProvider) {
    return new ServiceModule_ProvideFcmContractFactory(module, presenterProvider);
  }

  @Override
  public FcmContract get() {
    return module.provideFcmContract(presenterProvider.get());
  }
}
