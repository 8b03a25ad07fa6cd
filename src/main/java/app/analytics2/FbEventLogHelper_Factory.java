/*
 * Supplies FbEventLogHelper to injection. It takes no dependencies, so the factory holds no state
 * and create() needs no arguments.
 */
package app.analytics2;

import javax.inject.Provider;

/**
 * Builds a new FbEventLogHelper per get().
 */
public final class FbEventLogHelper_Factory implements Provider<FbEventLogHelper> {
  public static FbEventLogHelper_Factory create() {
    return new FbEventLogHelper_Factory();
  }

  @Override
  public FbEventLogHelper get() {
    return new FbEventLogHelper();
  }
}
