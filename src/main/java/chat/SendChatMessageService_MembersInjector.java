/*
 * Static helper that writes a service's presenter field directly. Its private constructor keeps it
 * from being instantiated.
 */
package chat;

import co.valmera.app.ui.common.chat.SendChatMessageService;

/**
 * Assigns the presenter field of SendChatMessageService.
 */
public final class SendChatMessageService_MembersInjector {
  private SendChatMessageService_MembersInjector() {
  }

  public static void injectPresenter(SendChatMessageService instance, ChatContract presenter) {
    instance.presenter = presenter;
  }
}
