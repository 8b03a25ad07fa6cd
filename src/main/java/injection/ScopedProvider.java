package injection;

import javax.inject.Provider;

/**
 * Keeps the first instance that the wrapped provider returns and hands it to every later get, so
 * a wrapped binding is one instance per component.
 */
public final class ScopedProvider<T> implements Provider<T> {
  private final Provider<T> provider;

  private T instance;

  private ScopedProvider(Provider<T> provider) {
    this.provider = provider;
  }

  public static <T> Provider<T> wrap(Provider<T> provider) {
    return new ScopedProvider<T>(Checks.checkNotNull(provider));
  }

  @Override
  public synchronized T get() {
    if (instance == null) {
      instance = provider.get();
    }
    return instance;
  }
}
