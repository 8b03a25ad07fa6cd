package app.attendance;

import dagger.MembersInjector;

/**
 * Sets the presenter9 field of BatchClassesFragment.
 */
public final class DelegateFieldInjector implements MembersInjector<BatchClassesFragment>  {
  /**
   * The delegate is stored as given, with no null check.
   */
  public static void injectDelegate(BatchClassesFragment instance,
      ClassEventsContract<ClassEventsView> delegate) {
    instance.presenter9 = delegate;
  }
}
