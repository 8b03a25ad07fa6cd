/*
 * Lets the injector obtain a BaseView without knowing its constructor. The provider given to
 * create() or the constructor is kept as is and read only when get() runs, so nothing is built
 * before then.
 */
package api;

import co.valmera.app.data.network.NetworkSingleton;

import javax.inject.Provider;

/**
 * Builds a new BaseView per get() from the NetworkSingleton provider.
 */
public final class BaseView_Factory implements Provider<BaseView> {
  public final Provider<NetworkSingleton> networkSingletonProvider;

  public BaseView_Factory(Provider<NetworkSingleton> networkSingletonProvider) {
    this.networkSingletonProvider = networkSingletonProvider;
  }

  public static BaseView_Factory create(Provider<NetworkSingleton> networkSingletonProvider) {
    return new BaseView_Factory(networkSingletonProvider);
  }

  @Override
  public BaseView get() {
    return new BaseView(networkSingletonProvider.get());
  }
}
