package calsalor;

import dagger.MembersInjector;

public final class CalsaLorFragmentMembersInjector
    implements MembersInjector<CalsaLorFragment> {
  public static void injectPresenter(
      CalsaLorFragment instance, CalsaLorPresenter<CalsaLorView> presenter) {
    // Sets the injected presenter directly on the public field.
    instance.presenter4 = presenter;
  }
}
