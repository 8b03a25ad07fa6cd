/*
 * Supplies a UtmContract by taking a UtmPresenter from presenterProvider and passing it to
 * provideUtmContract on the stored ServiceModule. No result is held here, so each get() repeats
 * both calls. create() is the static equivalent of the constructor.
 */
package app.injection.activity;

import utm.UtmContract;
import utm.UtmPresenter;

import javax.inject.Provider;

/**
 * Hands the UtmPresenter from its provider to the module, which returns it as the
 * UtmContract.
 */
public final class ServiceModule_ProvideUtmContractFactory implements Provider<UtmContract> {
  public final ServiceModule module;

  public final Provider<UtmPresenter> presenterProvider;

  public ServiceModule_ProvideUtmContractFactory(ServiceModule module,
      Provider<UtmPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  public static ServiceModule_ProvideUtmContractFactory create(ServiceModule module,
      Provider<UtmPresenter> presenterProvider) {
    return new ServiceModule_ProvideUtmContractFactory(module, presenterProvider);
  }

  @Override
  public UtmContract get() {
    return module.provideUtmContract(presenterProvider.get());
  }
}
