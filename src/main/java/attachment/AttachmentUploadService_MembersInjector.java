/*
 * A static helper that puts a presenter into AttachmentUploadService's presenter field; its
 * private constructor stops it from being instantiated.
 */
package attachment;

import co.valmera.app.ui.common.attachment.AttachmentUploadService;

/**
 * Assigns the presenter field of AttachmentUploadService.
 */
public final class AttachmentUploadService_MembersInjector {
  private AttachmentUploadService_MembersInjector() {
  }

  public static void injectPresenter(AttachmentUploadService instance, AttachmentContract presenter) {
    instance.presenter = presenter;
  }
}
