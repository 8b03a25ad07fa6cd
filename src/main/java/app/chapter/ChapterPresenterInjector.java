/*
 * Fills the presenter field of a ChapterSelectionFragment from a provider, with one provider
 * lookup per injectMembers call.
 */
package app.chapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChapterPresenterInjector implements MembersInjector<ChapterSelectionFragment> {
  private final Provider<ChapterMvpPresenter<ChapterView>> presenterProvider;

  public ChapterPresenterInjector(Provider<ChapterMvpPresenter<ChapterView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(ChapterSelectionFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(ChapterSelectionFragment instance,
      ChapterMvpPresenter<ChapterView> presenter) {
    // Writes the field directly, so the field has to stay visible to this package.
    instance.presenter = presenter;
  }
}
