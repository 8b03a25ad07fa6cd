/*
 * Static helper that sets a SubscriberPresenter's context field; the private constructor keeps it
 * from being instantiated.
 */
package subscriber;

import android.content.Context;

/**
 * Assigns the context field of SubscriberPresenter.
 */
public final class SubscriberPresenter_MembersInjector {
  private SubscriberPresenter_MembersInjector() {
  }

  public static void injectContext(SubscriberPresenter instance, Context context) {
    instance.context = context;
  }
}
