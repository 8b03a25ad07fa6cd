package app.injection.activity;

import javax.inject.Provider;

/**
 * Returns the module's name of the preferences file that outlives a sign-out, on every get().
 */
public final class ApplicationModule_ProvideApiKeyFactory implements Provider<String> {
  public final ApplicationModule module;

  public ApplicationModule_ProvideApiKeyFactory(ApplicationModule module) {
    this.module = module;
  }

  public static ApplicationModule_ProvideApiKeyFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideApiKeyFactory(module);
  }

  @Override
  public String get() {
    return module.provideApiKey();
  }
}
