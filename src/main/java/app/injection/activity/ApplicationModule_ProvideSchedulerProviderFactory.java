/*
 * Unlike the other factories of this module that take an inner provider, this one has none. The
 * module builds a new SchedulerProviderImpl on each call, so two get() calls give two distinct
 * objects unless the caller caches one.
 */
package app.injection.activity;

import scheduler.SchedulerProvider;

import javax.inject.Provider;

/**
 * Returns a new SchedulerProvider from the module on every get().
 */
public final class ApplicationModule_ProvideSchedulerProviderFactory implements Provider<SchedulerProvider> {
  public final ApplicationModule module;

  public ApplicationModule_ProvideSchedulerProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  public static ApplicationModule_ProvideSchedulerProviderFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideSchedulerProviderFactory(module);
  }

  @Override
  public SchedulerProvider get() {
    return module.provideSchedulerProvider();
  }
}
