/*
 * Supplies a SubscriberContract: get() asks presenterProvider for a SubscriberPresenter and passes
 * it to provideSubscriberContract on the ServiceModule held from construction. Both dependencies
 * are public final fields set once. Nothing is cached, so each get() reaches both again, and
 * create() is a static equivalent of the constructor.
 */
package app.injection.activity;

import subscriber.SubscriberContract;
import subscriber.SubscriberPresenter;

import javax.inject.Provider;

/**
 * Hands the SubscriberPresenter from its provider to the module, which returns it as the
 * SubscriberContract.
 */
public final class ServiceModule_ProvideSubscriberContractFactory implements Provider<SubscriberContract> {
  public final ServiceModule module;

  public final Provider<SubscriberPresenter> presenterProvider;

  public ServiceModule_ProvideSubscriberContractFactory(ServiceModule module,
      Provider<SubscriberPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  public static ServiceModule_ProvideSubscriberContractFactory create(ServiceModule module,
      Provider<SubscriberPresenter> presenterProvider) {
    return new ServiceModule_ProvideSubscriberContractFactory(module, presenterProvider);
  }

  @Override
  public SubscriberContract get() {
    return module.provideSubscriberContract(presenterProvider.get());
  }
}
