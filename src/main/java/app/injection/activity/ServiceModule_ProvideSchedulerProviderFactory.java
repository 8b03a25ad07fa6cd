/*
 * Supplies a SchedulerProvider by forwarding each get() to provideSchedulerProvider on the
 * ServiceModule given at construction. It keeps no result, and create() is a static form of the
 * constructor.
 */
package app.injection.activity;

import scheduler.SchedulerProvider;

import javax.inject.Provider;

/**
 * Returns a new SchedulerProvider from the module on every get().
 */
public final class ServiceModule_ProvideSchedulerProviderFactory implements Provider<SchedulerProvider> {
  public final ServiceModule module;

  public ServiceModule_ProvideSchedulerProviderFactory(ServiceModule module) {
    this.module = module;
  }

  public static ServiceModule_ProvideSchedulerProviderFactory create(ServiceModule module) {
    return new ServiceModule_ProvideSchedulerProviderFactory(module);
  }

  @Override
  public SchedulerProvider get() {
    return module.provideSchedulerProvider();
  }
}
