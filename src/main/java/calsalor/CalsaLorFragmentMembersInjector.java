/*
 * Dagger members injector for the dashboard fragment. injectMembers takes one presenter from the
 * provider and writes it directly into the presenter4 field, which therefore has to be visible
 * from this package.
 */
package calsalor;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class CalsaLorFragmentMembersInjector
    implements MembersInjector<CalsaLorFragment> {
  private final Provider<CalsaLorPresenter<CalsaLorView>> presenterProvider;

  public CalsaLorFragmentMembersInjector(Provider<CalsaLorPresenter<CalsaLorView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(CalsaLorFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      CalsaLorFragment instance, CalsaLorPresenter<CalsaLorView> presenter) {
    instance.presenter4 = presenter;
  }
}
