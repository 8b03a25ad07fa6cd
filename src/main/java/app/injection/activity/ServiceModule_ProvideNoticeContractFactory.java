/*
 * Supplies a NoticeContract by resolving a NoticePresenter and handing it to provideNoticeContract
 * on the ServiceModule held since construction. The presenter is obtained before the module is
 * called, so an exception from presenterProvider ends get() before the module runs. No result is
 * cached, and create() mirrors the constructor.
 */
package app.injection.activity;

import notice.NoticeContract;
import notice.NoticePresenter;

import javax.inject.Provider;

/**
 * Hands the NoticePresenter from its provider to the module, which returns it as the
 * NoticeContract.
 */
public final class ServiceModule_ProvideNoticeContractFactory implements Provider<NoticeContract> {
  public final ServiceModule module;

  public final Provider<NoticePresenter> presenterProvider;

  public ServiceModule_ProvideNoticeContractFactory(ServiceModule module,
      Provider<NoticePresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  public static ServiceModule_ProvideNoticeContractFactory create(ServiceModule module,
      Provider<NoticePresenter> presenterProvider) {
    return new ServiceModule_ProvideNoticeContractFactory(module, presenterProvider);
  }

  @Override
  public NoticeContract get() {
    return module.provideNoticeContract(presenterProvider.get());
  }
}
