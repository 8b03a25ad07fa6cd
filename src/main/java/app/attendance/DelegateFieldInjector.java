/*
 * Fills the presenter field of a BatchClassesFragment. injectMembers asks the held provider once
 * per call, while injectDelegate assigns a value the caller already has.
 */
package app.attendance;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the presenter field of BatchClassesFragment.
 */
public final class DelegateFieldInjector implements MembersInjector<BatchClassesFragment>  {
  private final Provider<ClassEventsContract<ClassEventsView>> delegateProvider;

  public DelegateFieldInjector(Provider<ClassEventsContract<ClassEventsView>> delegateProvider) {
    this.delegateProvider = delegateProvider;
  }

  @Override
  public void injectMembers(BatchClassesFragment instance) {
    injectDelegate(instance, delegateProvider.get());
  }

  public static void injectDelegate(BatchClassesFragment instance,
      ClassEventsContract<ClassEventsView> delegate) {
    // Overwrites whatever the field held before, including when delegate is null.
    instance.presenter = delegate;
  }
}
