/*
 * Supplies NetworkSingleton to injection from a UserPreferences provider. The provider is stored
 * as given and read lazily: each get() asks it once for the preferences and hands them to the
 * NetworkSingleton constructor.
 */
package api;

import co.valmera.app.data.network.NetworkSingleton;

import app.prefs.UserPreferences;

import javax.inject.Provider;

/**
 * Builds a new NetworkSingleton per get() from the UserPreferences provider.
 */
public final class NetworkSingleton_Factory implements Provider<NetworkSingleton> {
  public final Provider<UserPreferences> preferencesProvider;

  public NetworkSingleton_Factory(Provider<UserPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static NetworkSingleton_Factory create(Provider<UserPreferences> preferencesProvider) {
    return new NetworkSingleton_Factory(preferencesProvider);
  }

  @Override
  public NetworkSingleton get() {
    return new NetworkSingleton(preferencesProvider.get());
  }
}
