/*
 * Sets the presenter field of a ScopedPresenter from a provider, with one provider lookup per
 * injectMembers call.
 */
package app.inject.misc;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PresenterFieldInjector implements MembersInjector<ScopedPresenter> {
  private final Provider<InfoPresenter<InfoView>> presenterProvider;

  public PresenterFieldInjector(Provider<InfoPresenter<InfoView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ScopedPresenter instance) {
    setPresenter(instance, presenterProvider.get());
  }

  public static void setPresenter(ScopedPresenter instance, InfoPresenter<InfoView> presenter) {
    // Assigns the field directly, so it has to stay reachable from this package.
    instance.presenter = presenter;
  }
}
