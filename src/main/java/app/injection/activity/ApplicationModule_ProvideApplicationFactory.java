/*
 * The static provideApplication lets a caller read the value from a module instance without
 * building a factory. get() goes through that same method, so both paths return the Application
 * the module was built with.
 */
package app.injection.activity;

import android.app.Application;

import javax.inject.Provider;

/**
 * Hands on the module's application on every get().
 */
public final class ApplicationModule_ProvideApplicationFactory implements Provider<Application> {
  public final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  public static ApplicationModule_ProvideApplicationFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }

  public static Application provideApplication(ApplicationModule instance) {
    return instance.provideApplication();
  }

  @Override
  public Application get() {
    return provideApplication(module);
  }
}
