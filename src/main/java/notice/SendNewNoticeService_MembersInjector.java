/*
 * A static helper that writes a service's presenter field directly; the private constructor keeps
 * it from being instantiated.
 */
package notice;

import co.valmera.app.ui.tutor.batchdetails.announcements.sendservice.SendNewNoticeService;

/**
 * Assigns the presenter field of SendNewNoticeService.
 */
public final class SendNewNoticeService_MembersInjector {
  private SendNewNoticeService_MembersInjector() {
  }

  public static void injectPresenter(SendNewNoticeService instance, NoticeContract presenter) {
    instance.presenter = presenter;
  }
}
