/*
 * The context is requested only inside get(), not when the factory is built; create is a static
 * alias of the constructor. SQLiteOpenHelper opens its database lazily, so get() itself touches no
 * disk.
 */
package offline;

import android.content.Context;

import javax.inject.Provider;

/**
 * Builds a new OfflineCourseStoreImpl per get() from the context provider.
 */
public final class OfflineCourseStoreImpl_Factory implements Provider<OfflineCourseStoreImpl> {
  public final Provider<Context> contextProvider;

  public OfflineCourseStoreImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static OfflineCourseStoreImpl_Factory create(Provider<Context> contextProvider) {
    return new OfflineCourseStoreImpl_Factory(contextProvider);
  }

  @Override
  public OfflineCourseStoreImpl get() {
    return new OfflineCourseStoreImpl(contextProvider.get());
  }
}
