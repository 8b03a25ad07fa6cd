/*
 * Supplies AppDataManager to injection. The five providers are kept as handed in and are not
 * called until get(), which pulls one value from each and passes them on.
 */
package app.api.delegate;

import android.content.Context;

import api.ApiService;
import app.prefs.UserPreferences;
import delegate.ApiDelegate;
import offline.OfflineCourseStore;

import javax.inject.Provider;

/**
 * Builds a new AppDataManager per get() from the context, preferences, API, delegate and offline
 * store providers, in the constructor's order.
 */
public final class AppDataManager_Factory implements Provider<AppDataManager> {
  public final Provider<Context> contextProvider;

  public final Provider<UserPreferences> preferencesProvider;

  public final Provider<ApiService> apiProvider;

  public final Provider<ApiDelegate> apiDelegateProvider;

  public final Provider<OfflineCourseStore> storeProvider;

  /**
   * The providers are stored without being called, so a failing provider shows up only when get()
   * runs.
   */
  public AppDataManager_Factory(Provider<Context> contextProvider,
      Provider<UserPreferences> preferencesProvider, Provider<ApiService> apiProvider,
      Provider<ApiDelegate> apiDelegateProvider, Provider<OfflineCourseStore> storeProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.apiProvider = apiProvider;
    this.apiDelegateProvider = apiDelegateProvider;
    this.storeProvider = storeProvider;
  }

  public static AppDataManager_Factory create(Provider<Context> contextProvider,
      Provider<UserPreferences> preferencesProvider, Provider<ApiService> apiProvider,
      Provider<ApiDelegate> apiDelegateProvider, Provider<OfflineCourseStore> storeProvider) {
    return new AppDataManager_Factory(contextProvider, preferencesProvider, apiProvider,
        apiDelegateProvider, storeProvider);
  }

  @Override
  public AppDataManager get() {
    // One value is taken from every provider on every call. Whether two AppDataManager instances
    // share the same ApiService or store therefore depends on those providers, not on this
    // factory.
    return new AppDataManager(contextProvider.get(), preferencesProvider.get(), apiProvider.get(),
        apiDelegateProvider.get(), storeProvider.get());
  }
}
