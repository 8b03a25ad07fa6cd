package app.injection.activity;

import javax.inject.Provider;

/**
 * Returns the module's name of the preferences file that AppPreferences clears, on every get().
 */
public final class ApplicationModule_ProvideBaseUrlFactory implements Provider<String> {
  public final ApplicationModule module;

  public ApplicationModule_ProvideBaseUrlFactory(ApplicationModule module) {
    this.module = module;
  }

  public static ApplicationModule_ProvideBaseUrlFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideBaseUrlFactory(module);
  }

  @Override
  public String get() {
    return module.provideBaseUrl();
  }
}
