/*
 * Dagger field injector for PermissionFragment. injectMembers takes a ViewModelFactory from the
 * provider on each call and passes it to the static injectPresenter, which can also be called
 * directly.
 */
package app.base2;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Field injector for PermissionFragment: it sets the vmFactory field directly.
 */
public final class PermissionFragmentMembersInjector implements MembersInjector<PermissionFragment> {
  private final Provider<ViewModelFactory> presenterProvider;

  public PermissionFragmentMembersInjector(Provider<ViewModelFactory> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PermissionFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PermissionFragment instance, ViewModelFactory presenter) {
    instance.vmFactory = presenter;
  }
}
