/*
 * Turns two providers into ChatManager objects. Nothing is built until get(), and the factory
 * keeps no object between calls, so the caller must handle any sharing of one ChatManager.
 */
package chat;

import android.content.Context;

import app.api.delegate.ApiServiceWrapper;

import javax.inject.Provider;

/**
 * Builds a new ChatManager per get() from the context and data manager providers.
 */
public final class ChatManager_Factory implements Provider<ChatManager> {
  public final Provider<Context> contextProvider;

  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public ChatManager_Factory(Provider<Context> contextProvider,
      Provider<ApiServiceWrapper> dataManagerProvider) {
    this.contextProvider = contextProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  /**
   * Static form of the constructor with no checks of its own, so a null provider fails only when
   * get() is called.
   */
  public static ChatManager_Factory create(Provider<Context> contextProvider,
      Provider<ApiServiceWrapper> dataManagerProvider) {
    return new ChatManager_Factory(contextProvider, dataManagerProvider);
  }

  @Override
  public ChatManager get() {
    return new ChatManager(contextProvider.get(), dataManagerProvider.get());
  }
}
