/*
 * Injection provider for PreferenceHelper. The constructor and create() only store the application
 * provider, which is not read until get() runs.
 */
package app.helper;

import android.app.Application;

import javax.inject.Provider;

/**
 * Builds a new PreferenceHelper per get() from the application provider.
 */
public final class PreferenceHelper_Factory implements Provider<PreferenceHelper> {
  public final Provider<Application> applicationProvider;

  public PreferenceHelper_Factory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static PreferenceHelper_Factory create(Provider<Application> applicationProvider) {
    return new PreferenceHelper_Factory(applicationProvider);
  }

  @Override
  public PreferenceHelper get() {
    // Each call builds a new helper from the provider's current application, and this factory
    // keeps no instance between calls.
    return new PreferenceHelper(applicationProvider.get());
  }
}
