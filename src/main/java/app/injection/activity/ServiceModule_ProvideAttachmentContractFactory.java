/*
 * Each get() takes an AttachmentPresenter from presenterProvider and returns it through the module
 * as AttachmentContract, so callers see only the contract's methods on that same presenter. The
 * module leaves this binding unscoped and the factory keeps no instance, so whether repeated get()
 * calls share a presenter depends on presenterProvider alone.
 */
package app.injection.activity;

import attachment.AttachmentContract;
import attachment.AttachmentPresenter;

import javax.inject.Provider;

/**
 * Hands the AttachmentPresenter from its provider to the module, which returns it as the
 * AttachmentContract.
 */
public final class ServiceModule_ProvideAttachmentContractFactory implements Provider<AttachmentContract> {
  public final ServiceModule module;

  public final Provider<AttachmentPresenter> presenterProvider;

  public ServiceModule_ProvideAttachmentContractFactory(ServiceModule module,
      Provider<AttachmentPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  public static ServiceModule_ProvideAttachmentContractFactory create(ServiceModule module,
      Provider<AttachmentPresenter> presenterProvider) {
    return new ServiceModule_ProvideAttachmentContractFactory(module, presenterProvider);
  }

  @Override
  public AttachmentContract get() {
    return module.provideAttachmentContract(presenterProvider.get());
  }
}
