/*
 * The Context handed out is the module's Application itself, not an activity, so it lives as long
 * as the app. The static provideContext gives the same object without a factory, and get()
 * delegates to it.
 */
package app.injection.activity;

import android.content.Context;

import javax.inject.Provider;

/**
 * Hands on the module's context on every get().
 */
public final class ApplicationModule_ProvideContextFactory implements Provider<Context> {
  public final ApplicationModule module;

  public ApplicationModule_ProvideContextFactory(ApplicationModule module) {
    this.module = module;
  }

  public static ApplicationModule_ProvideContextFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideContextFactory(module);
  }

  public static Context provideContext(ApplicationModule instance) {
    return instance.provideContext();
  }

  @Override
  public Context get() {
    return provideContext(module);
  }
}
