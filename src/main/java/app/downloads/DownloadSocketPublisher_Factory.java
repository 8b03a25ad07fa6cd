/*
 * Serves DownloadSocketPublisher instances to dependency injection. The constructor and create()
 * only store the two providers. Neither provider is read until get() runs.
 */
package app.downloads;

import android.content.Context;

import app.api.delegate.ApiServiceWrapper;

import javax.inject.Provider;

/**
 * Builds a new DownloadSocketPublisher per get() from the context and data manager providers.
 */
public final class DownloadSocketPublisher_Factory implements Provider<DownloadSocketPublisher> {
  public final Provider<Context> contextProvider;

  public final Provider<ApiServiceWrapper> managerProvider;

  public DownloadSocketPublisher_Factory(Provider<Context> contextProvider,
      Provider<ApiServiceWrapper> managerProvider) {
    this.contextProvider = contextProvider;
    this.managerProvider = managerProvider;
  }

  public static DownloadSocketPublisher_Factory create(Provider<Context> contextProvider,
      Provider<ApiServiceWrapper> managerProvider) {
    return new DownloadSocketPublisher_Factory(contextProvider, managerProvider);
  }

  @Override
  public DownloadSocketPublisher get() {
    // Both providers are queried on every call, so each publisher gets whatever context and
    // ApiServiceWrapper they supply at that moment, and nothing is kept between calls.
    return new DownloadSocketPublisher(contextProvider.get(), managerProvider.get());
  }
}
