/*
 * Supplies a CompositeDisposable by passing every get() on to provideDisposableGroup on the
 * ServiceModule given at construction. The module is the only thing stored, so that method decides
 * whether callers share a group. create() just wraps the constructor.
 */
package app.injection.activity;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

/**
 * Returns a new disposable group from the module on every get().
 */
public final class ServiceModule_ProvideDisposableGroupFactory implements Provider<CompositeDisposable> {
  public final ServiceModule module;

  public ServiceModule_ProvideDisposableGroupFactory(ServiceModule module) {
    this.module = module;
  }

  public static ServiceModule_ProvideDisposableGroupFactory create(ServiceModule module) {
    return new ServiceModule_ProvideDisposableGroupFactory(module);
  }

  @Override
  public CompositeDisposable get() {
    return module.provideDisposableGroup();
  }
}
