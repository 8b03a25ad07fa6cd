package app.rennolix;

import dagger.MembersInjector;

public final class ListActivityMembersInjector implements MembersInjector<RennoLixFragment> {
  /**
   * Writes straight to the fragment field, so presenter3 must not be private and must be set
   * before the fragment uses it.
   */
  public static void injectPresenter3(RennoLixFragment instance,
      RennoLixPresenter<RennoLixView> presenter3) {
    instance.presenter3 = presenter3;
  }
}
