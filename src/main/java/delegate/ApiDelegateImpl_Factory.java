/*
 * Hands out a new ApiDelegateImpl on each get(), built with the Context the provider returns at
 * that call; create is a static form of the constructor.
 */
package delegate;

import android.content.Context;

import javax.inject.Provider;

/**
 * Builds a new ApiDelegateImpl per get() from the context provider.
 */
public final class ApiDelegateImpl_Factory implements Provider<ApiDelegateImpl> {
  public final Provider<Context> contextProvider;

  public ApiDelegateImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static ApiDelegateImpl_Factory create(Provider<Context> contextProvider) {
    return new ApiDelegateImpl_Factory(contextProvider);
  }

  @Override
  public ApiDelegateImpl get() {
    return new ApiDelegateImpl(contextProvider.get());
  }
}
