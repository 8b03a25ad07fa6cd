/*
 * Writes a presenter into an FcmMessagingService that already exists, through one static method;
 * the class holds no state and cannot be instantiated.
 */
package fcm;

import co.valmera.app.cloudmessaging.handle.FcmMessagingService;

/**
 * Assigns the presenter field of FcmMessagingService.
 */
public final class FcmMessagingService_MembersInjector {
  private FcmMessagingService_MembersInjector() {
  }

  public static void injectPresenter(FcmMessagingService instance, FcmContract presenter) {
    instance.presenter = presenter;
  }
}
