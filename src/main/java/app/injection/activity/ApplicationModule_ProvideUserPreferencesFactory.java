/*
 * Each get() takes an AppPreferences from appPreferencesProvider and returns that same object as
 * UserPreferences. Code that asks for UserPreferences therefore works on the AppPreferences
 * instance directly. The factory stores nothing beyond its two construction arguments and builds
 * nothing itself.
 */
package app.injection.activity;

import app.prefs.AppPreferences;
import app.prefs.UserPreferences;

import javax.inject.Provider;

/**
 * Hands the AppPreferences from its provider to the module, which returns it as the
 * UserPreferences.
 */
public final class ApplicationModule_ProvideUserPreferencesFactory implements Provider<UserPreferences> {
  public final ApplicationModule module;

  public final Provider<AppPreferences> appPreferencesProvider;

  public ApplicationModule_ProvideUserPreferencesFactory(ApplicationModule module,
      Provider<AppPreferences> appPreferencesProvider) {
    this.module = module;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static ApplicationModule_ProvideUserPreferencesFactory create(ApplicationModule module,
      Provider<AppPreferences> appPreferencesProvider) {
    return new ApplicationModule_ProvideUserPreferencesFactory(module, appPreferencesProvider);
  }

  @Override
  public UserPreferences get() {
    return module.provideUserPreferences(appPreferencesProvider.get());
  }
}
