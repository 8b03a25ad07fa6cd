package injection;

/**
 * The null checks that the hand-written components run on their modules, dependencies and the
 * values that dependency components hand back.
 */
public final class Checks {
  private Checks() {
  }

  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  /**
   * Fails the build of a component when the module or dependency of the given class was not set.
   */
  public static <T> void checkRequirement(T requirement, Class<T> clazz) {
    if (requirement == null) {
      throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
    }
  }

  public static <T> T checkProvided(T instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable component method");
    }
    return instance;
  }
}
