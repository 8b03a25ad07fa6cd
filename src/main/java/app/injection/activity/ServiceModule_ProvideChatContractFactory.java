/*
 * Supplies a ChatContract: each get() pulls a ChatPresenter from presenterProvider and passes it
 * to provideChatContract on the ServiceModule fixed at construction. No result is kept here, so
 * whether instances are shared is decided by those two. create() is a static equivalent of the
 * constructor.
 */
package app.injection.activity;

import chat.ChatContract;
import chat.ChatPresenter;

import javax.inject.Provider;

/**
 * Hands the ChatPresenter from its provider to the module, which returns it as the
 * ChatContract.
 */
public final class ServiceModule_ProvideChatContractFactory implements Provider<ChatContract> {
  public final ServiceModule module;

  public final Provider<ChatPresenter> presenterProvider;

  public ServiceModule_ProvideChatContractFactory(ServiceModule module,
      Provider<ChatPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  public static ServiceModule_ProvideChatContractFactory create(ServiceModule module,
      Provider<ChatPresenter> presenterProvider) {
    return new ServiceModule_ProvideChatContractFactory(module, presenterProvider);
  }

  @Override
  public ChatContract get() {
    return module.provideChatContract(presenterProvider.get());
  }
}
