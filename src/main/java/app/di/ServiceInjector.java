/*
 * Declares one injection method per service, seven in all. Each method takes a service instance
 * that already exists and returns nothing. The methods have distinct names rather than one
 * overloaded inject, so each service calls the method named for its own class.
 */
package app.di;

import co.valmera.app.cloudmessaging.handle.FcmMessagingService;
import co.valmera.app.ui.common.attachment.AttachmentUploadService;
import co.valmera.app.ui.common.chat.SendChatMessageService;
import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.SubscriberUpdateService;
import co.valmera.app.ui.common.splash.updateUtm.UtmUpdateService;
import co.valmera.app.ui.tutor.batchdetails.announcements.sendservice.SendNewNoticeService;
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.youtubeanalytics.YoutubeAnalyticsService;

/**
 * The service component that ServiceComponent builds: it sets the presenter of each service.
 */
public interface ServiceInjector {
  void injectAttachmentService(AttachmentUploadService attachmentUploadService);

  void injectMessagingService(FcmMessagingService fcmMessagingService);

  void injectChatService(SendChatMessageService sendChatMessageService);

  void injectNoticeService(SendNewNoticeService sendNewNoticeService);

  void injectSubscriberService(SubscriberUpdateService subscriberUpdateService);

  void injectUtmService(UtmUpdateService utmUpdateService);

  void injectAnalyticsService(YoutubeAnalyticsService youtubeAnalyticsService);
}
