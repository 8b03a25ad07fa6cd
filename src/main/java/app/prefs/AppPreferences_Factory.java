/*
 * Supplies AppPreferences by reading a Context and two name strings from its three providers and
 * passing them to the constructor. The providers are consulted on each get(), and nothing is
 * cached here.
 */
package app.prefs;

import android.content.Context;

import javax.inject.Provider;

/**
 * Builds a new AppPreferences per get() from the context and the two preferences file names.
 */
public final class AppPreferences_Factory implements Provider<AppPreferences> {
  public final Provider<Context> contextProvider;

  public final Provider<String> prefsNameProvider;

  public final Provider<String> altPrefsNameProvider;

  public AppPreferences_Factory(Provider<Context> contextProvider,
      Provider<String> prefsNameProvider, Provider<String> altPrefsNameProvider) {
    this.contextProvider = contextProvider;
    this.prefsNameProvider = prefsNameProvider;
    this.altPrefsNameProvider = altPrefsNameProvider;
  }

  public static AppPreferences_Factory create(Provider<Context> contextProvider,
      Provider<String> prefsNameProvider, Provider<String> altPrefsNameProvider) {
    return new AppPreferences_Factory(contextProvider, prefsNameProvider, altPrefsNameProvider);
  }

  @Override
  public AppPreferences get() {
    // Argument order matters: the string from prefsNameProvider goes second and the one from
    // altPrefsNameProvider goes third. Both are Strings, so swapping them would still compile.
    return new AppPreferences(contextProvider.get(), prefsNameProvider.get(),
        altPrefsNameProvider.get());
  }
}
