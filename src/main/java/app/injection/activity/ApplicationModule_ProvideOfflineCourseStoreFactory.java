/*
 * Each get() takes an OfflineCourseStoreImpl from storeProvider and has the module return it as
 * the OfflineCourseStore interface. The module marks this binding as singleton, but this factory
 * keeps no instance, so any reuse comes from outside this class; create is equivalent to the
 * constructor.
 */
package app.injection.activity;

import offline.OfflineCourseStore;
import offline.OfflineCourseStoreImpl;

import javax.inject.Provider;

/**
 * Hands the OfflineCourseStoreImpl from its provider to the module, which returns it as the
 * OfflineCourseStore.
 */
public final class ApplicationModule_ProvideOfflineCourseStoreFactory implements Provider<OfflineCourseStore> {
  public final ApplicationModule module;

  public final Provider<OfflineCourseStoreImpl> storeProvider;

  public ApplicationModule_ProvideOfflineCourseStoreFactory(ApplicationModule module,
      Provider<OfflineCourseStoreImpl> storeProvider) {
    this.module = module;
    this.storeProvider = storeProvider;
  }

  public static ApplicationModule_ProvideOfflineCourseStoreFactory create(ApplicationModule module,
      Provider<OfflineCourseStoreImpl> storeProvider) {
    return new ApplicationModule_ProvideOfflineCourseStoreFactory(module, storeProvider);
  }

  @Override
  public OfflineCourseStore get() {
    return module.provideOfflineCourseStore(storeProvider.get());
  }
}
