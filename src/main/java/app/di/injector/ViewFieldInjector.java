/*
 * Assigns the presenter field of a PaymentsFragment. injectMembers takes one value from the
 * provider per call, and injectPresenter assigns a value the caller supplies.
 */
package app.di.injector;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ViewFieldInjector implements MembersInjector<PaymentsFragment>  {
  private final Provider<PaymentsPresenter<PaymentsView>> presenterProvider;

  public ViewFieldInjector(Provider<PaymentsPresenter<PaymentsView>> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PaymentsFragment instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(PaymentsFragment instance,
      PaymentsPresenter<PaymentsView> presenter) {
    // Replaces any previous value in the field; a null presenter is stored unchanged.
    instance.presenter = presenter;
  }
}
