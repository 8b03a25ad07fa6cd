/*
 * Static helper that gives a SubscriberUpdateService its presenter by writing the field directly;
 * it holds no state and cannot be instantiated.
 */
package subscriber;

import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.SubscriberUpdateService;

/**
 * Assigns the presenter field of SubscriberUpdateService.
 */
public final class SubscriberUpdateService_MembersInjector {
  private SubscriberUpdateService_MembersInjector() {
  }

  public static void injectPresenter(SubscriberUpdateService instance, SubscriberContract presenter) {
    instance.presenter = presenter;
  }
}
