package app.rennolix;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ListActivityMembersInjector implements MembersInjector<RennoLixFragment> {
  private final Provider<RennoLixPresenter<RennoLixView>> presenter3Provider;

  public ListActivityMembersInjector(Provider<RennoLixPresenter<RennoLixView>> presenter3Provider) {
    this.presenter3Provider = presenter3Provider;
  }

  @Override
  public void injectMembers(RennoLixFragment instance) {
    injectPresenter3(instance, presenter3Provider.get());
  }

  /**
   * Writes straight to the fragment field, so presenter must not be private and must be set
   * before the fragment uses it.
   */
  public static void injectPresenter3(RennoLixFragment instance,
      RennoLixPresenter<RennoLixView> presenter3) {
    instance.presenter = presenter3;
  }
}
