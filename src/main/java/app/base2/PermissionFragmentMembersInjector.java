package app.base2;

import dagger.MembersInjector;

/**
 * Field injector for PermissionFragment: it sets the vmFactory field directly.
 */
public final class PermissionFragmentMembersInjector implements MembersInjector<PermissionFragment> {

  public static void injectPresenter(PermissionFragment instance, ViewModelFactory presenter) {
    instance.vmFactory = presenter;
  }
}
