package app.di.injector;

import dagger.MembersInjector;

/**
 * Assigns the presenter field of PaymentsFragment.
 */
public final class ViewFieldInjector implements MembersInjector<PaymentsFragment>  {
  /**
   * Writes the field as given, with no null check.
   */
  public static void injectPresenter(PaymentsFragment instance,
      Presenter<PaymentsView> presenter) {
    instance.presenter = presenter;
  }
}
