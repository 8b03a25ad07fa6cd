/*
 * Builds a per-service object graph that supplies presenter contracts to seven Android service
 * classes, drawing the application-wide Context and ApiServiceWrapper from an AppModule. The
 * builder needs both a ServiceModule and the AppModule dependency before build() creates
 * ServiceComponentImpl, which wires every provider once in initialize. Each presenter factory
 * combines the shared ApiServiceWrapper, a SchedulerProvider and a CompositeDisposable from the
 * ServiceModule, and the module then turns that presenter into the contract type the service
 * expects. The ServiceInjector methods take a service instance created elsewhere and set its
 * presenter field through the generated members injectors.
 */
package app.di;

import android.content.Context;

import co.valmera.app.cloudmessaging.handle.FcmMessagingService;
import co.valmera.app.ui.common.attachment.AttachmentUploadService;
import co.valmera.app.ui.common.chat.SendChatMessageService;
import co.valmera.app.ui.common.jwplayer.updatesubscriberservice.SubscriberUpdateService;
import co.valmera.app.ui.common.splash.updateUtm.UtmUpdateService;
import co.valmera.app.ui.tutor.batchdetails.announcements.sendservice.SendNewNoticeService;
import co.valmera.app.ui.tutor.batchdetails.resources.playvideo.youtubeanalytics.YoutubeAnalyticsService;

import app.api.delegate.ApiServiceWrapper;
import app.injection.activity.ServiceModule;
import app.injection.activity.ServiceModule_ProvideAttachmentContractFactory;
import app.injection.activity.ServiceModule_ProvideChatContractFactory;
import app.injection.activity.ServiceModule_ProvideDisposableGroupFactory;
import app.injection.activity.ServiceModule_ProvideFcmContractFactory;
import app.injection.activity.ServiceModule_ProvideNoticeContractFactory;
import app.injection.activity.ServiceModule_ProvideSchedulerProviderFactory;
import app.injection.activity.ServiceModule_ProvideSubscriberContractFactory;
import app.injection.activity.ServiceModule_ProvideUtmContractFactory;
import app.injection.activity.ServiceModule_ProvideYoutubeAnalyticsContractFactory;

import attachment.AttachmentContract;
import attachment.AttachmentPresenter;
import attachment.AttachmentPresenter_Factory;
import attachment.AttachmentUploadService_MembersInjector;

import chat.ChatContract;
import chat.ChatPresenter;
import chat.ChatPresenter_Factory;
import chat.SendChatMessageService_MembersInjector;

import io.reactivex.disposables.CompositeDisposable;

import fcm.FcmContract;
import fcm.FcmMessagingService_MembersInjector;
import fcm.FcmPresenter;
import fcm.FcmPresenter_Factory;

import injection.Checks;
import injection.ScopedProvider;

import notice.NoticeContract;
import notice.NoticePresenter;
import notice.NoticePresenter_Factory;
import notice.SendNewNoticeService_MembersInjector;

import scheduler.SchedulerProvider;

import subscriber.SubscriberContract;
import subscriber.SubscriberPresenter;
import subscriber.SubscriberPresenter_Factory;
import subscriber.SubscriberUpdateService_MembersInjector;

import utm.UtmContract;
import utm.UtmPresenter;
import utm.UtmPresenter_Factory;
import utm.UtmUpdateService_MembersInjector;

import youtubeanalytics.YoutubeAnalyticsContract;
import youtubeanalytics.YoutubeAnalyticsPresenter;
import youtubeanalytics.YoutubeAnalyticsPresenter_Factory;
import youtubeanalytics.YoutubeAnalyticsService_MembersInjector;

import javax.inject.Provider;

public final class ServiceComponent {
  private ServiceComponent() {
  }

  public static ServiceComponentBuilder builder() {
    return new ServiceComponentBuilder();
  }

  public static final class ServiceComponentBuilder {
    public ServiceModule module;

    public AppModule component;

    private ServiceComponentBuilder() {
    }

    /**
     * Stores the service module through Checks.checkNotNull and returns the builder for chaining;
     * a second call overwrites the first.
     */
    public ServiceComponentBuilder module(ServiceModule module) {
      this.module = Checks.checkNotNull(module);
      return this;
    }

    /**
     * The AppModule passed here is the only source of Context and ApiServiceWrapper for this
     * component, so the application component must be built before any service component.
     */
    public ServiceComponentBuilder dependency(AppModule component) {
      this.component = Checks.checkNotNull(component);
      return this;
    }

    /**
     * Both setters must have been called: build checks the module and then the component with
     * Checks.checkRequirement before constructing, and neither field has a default.
     */
    public ServiceInjector build() {
      Checks.checkRequirement(module, ServiceModule.class);
      Checks.checkRequirement(component, AppModule.class);
      return new ServiceComponentImpl(
          module, component);
    }
  }

  public static final class ServiceComponentImpl implements ServiceInjector {
    public final ServiceComponentImpl self = this;

    public Provider<Context> contextProvider;

    public Provider<ApiServiceWrapper> sessionManagerProvider;

    public Provider<SchedulerProvider> preferenceProvider;

    public Provider<CompositeDisposable> retrofitProvider;

    public Provider<ChatPresenter> chatRepositoryProvider;

    public Provider<ChatContract> chatServiceProvider;

    public Provider<NoticePresenter> noticeRepositoryProvider;

    public Provider<NoticeContract> noticeServiceProvider;

    public Provider<FcmPresenter> fcmRepositoryProvider;

    public Provider<FcmContract> fcmServiceProvider;

    public Provider<AttachmentPresenter> attachmentRepositoryProvider;

    public Provider<AttachmentContract> attachmentServiceProvider;

    public Provider<SubscriberPresenter> analyticsRepositoryProvider;

    public Provider<SubscriberContract> analyticsServiceProvider;

    public Provider<UtmPresenter> utmRepositoryProvider;

    public Provider<UtmContract> utmServiceProvider;

    public Provider<YoutubeAnalyticsPresenter> subscriberRepositoryProvider;

    public Provider<YoutubeAnalyticsContract> subscriberServiceProvider;

    /**
     * Neither argument is stored in a field; only the providers created in initialize keep
     * references to the module and the AppModule.
     */
    public ServiceComponentImpl(ServiceModule module, AppModule component) {
      initialize(module, component);
    }

    /**
     * Field names here do not follow the types: preferenceProvider carries the SchedulerProvider,
     * retrofitProvider the CompositeDisposable, the analytics fields the Subscriber types and the
     * subscriber fields the YoutubeAnalytics types. Each presenter provider must be assigned
     * before the contract provider built from it, because a field read before its assignment is
     * still null.
     */
    public final void initialize(final ServiceModule module, final AppModule component) {
      // The two adapter providers defer to the AppModule on every get(), so values come from the
      // application component at call time rather than being captured here.
      this.contextProvider = new ContextProvider(component);
      this.sessionManagerProvider = new SessionProvider(component);
      this.preferenceProvider = ServiceModule_ProvideSchedulerProviderFactory.create(module);
      this.retrofitProvider = ServiceModule_ProvideDisposableGroupFactory.create(module);
      // Presenter factories are not wrapped with ScopedProvider.wrap; only the contract providers
      // built from them are, and each inject method reads only a contract provider.
      this.chatRepositoryProvider = ChatPresenter_Factory.create(sessionManagerProvider, preferenceProvider, retrofitProvider);
      this.chatServiceProvider = ScopedProvider.wrap(ServiceModule_ProvideChatContractFactory.create(module, chatRepositoryProvider));
      this.noticeRepositoryProvider = NoticePresenter_Factory.create(sessionManagerProvider, preferenceProvider, retrofitProvider);
      this.noticeServiceProvider = ScopedProvider.wrap(ServiceModule_ProvideNoticeContractFactory.create(module, noticeRepositoryProvider));
      this.fcmRepositoryProvider = FcmPresenter_Factory.create(sessionManagerProvider, preferenceProvider, retrofitProvider);
      this.fcmServiceProvider = ScopedProvider.wrap(ServiceModule_ProvideFcmContractFactory.create(module, fcmRepositoryProvider));
      this.attachmentRepositoryProvider = AttachmentPresenter_Factory.create(sessionManagerProvider, preferenceProvider, retrofitProvider);
      this.attachmentServiceProvider = ScopedProvider.wrap(ServiceModule_ProvideAttachmentContractFactory.create(module, attachmentRepositoryProvider));
      // SubscriberPresenter is the one presenter that also takes the Context, giving it four
      // inputs instead of three.
      this.analyticsRepositoryProvider = SubscriberPresenter_Factory.create(sessionManagerProvider, preferenceProvider, retrofitProvider, contextProvider);
      this.analyticsServiceProvider = ScopedProvider.wrap(ServiceModule_ProvideSubscriberContractFactory.create(module, analyticsRepositoryProvider));
      this.utmRepositoryProvider = UtmPresenter_Factory.create(sessionManagerProvider, preferenceProvider, retrofitProvider);
      this.utmServiceProvider = ScopedProvider.wrap(ServiceModule_ProvideUtmContractFactory.create(module, utmRepositoryProvider));
      this.subscriberRepositoryProvider = YoutubeAnalyticsPresenter_Factory.create(sessionManagerProvider, preferenceProvider, retrofitProvider);
      this.subscriberServiceProvider = ScopedProvider.wrap(ServiceModule_ProvideYoutubeAnalyticsContractFactory.create(module, subscriberRepositoryProvider));
    }

    /**
     * Sets the upload service's presenter to the attachment contract and returns the same instance
     * so the call can be chained or its result ignored.
     */
    public final AttachmentUploadService injectAttachment(AttachmentUploadService instance) {
      AttachmentUploadService_MembersInjector.injectPresenter(instance, attachmentServiceProvider.get());
      return instance;
    }

    /**
     * FcmMessagingService receives the FcmContract that the ServiceModule builds from
     * FcmPresenter.
     */
    public final FcmMessagingService injectFcm(FcmMessagingService instance) {
      FcmMessagingService_MembersInjector.injectPresenter(instance, fcmServiceProvider.get());
      return instance;
    }

    public final SendChatMessageService injectChat(SendChatMessageService instance) {
      SendChatMessageService_MembersInjector.injectPresenter(instance, chatServiceProvider.get());
      return instance;
    }

    public final SendNewNoticeService injectNotice(SendNewNoticeService instance) {
      SendNewNoticeService_MembersInjector.injectPresenter(instance, noticeServiceProvider.get());
      return instance;
    }

    /**
     * SubscriberUpdateService is filled from analyticsServiceProvider, which carries the
     * SubscriberContract.
     */
    public final SubscriberUpdateService injectSubscriber(SubscriberUpdateService instance) {
      SubscriberUpdateService_MembersInjector.injectPresenter(instance, analyticsServiceProvider.get());
      return instance;
    }

    public final UtmUpdateService injectUtm(UtmUpdateService instance) {
      UtmUpdateService_MembersInjector.injectPresenter(instance, utmServiceProvider.get());
      return instance;
    }

    /**
     * YoutubeAnalyticsService is filled from subscriberServiceProvider, which holds the
     * YoutubeAnalyticsContract; the names are crossed relative to injectSubscriber.
     */
    public final YoutubeAnalyticsService injectAnalytics(YoutubeAnalyticsService instance) {
      YoutubeAnalyticsService_MembersInjector.injectPresenter(instance, subscriberServiceProvider.get());
      return instance;
    }

    /**
     * Each ServiceInjector method below forwards to its typed helper and drops the returned
     * instance, since the service object is changed in place.
     */
    @Override
    public void injectAttachmentService(AttachmentUploadService attachmentUploadService) {
      injectAttachment(attachmentUploadService);
    }

    @Override
    public void injectMessagingService(FcmMessagingService fcmMessagingService) {
      injectFcm(fcmMessagingService);
    }

    @Override
    public void injectChatService(SendChatMessageService sendChatMessageService) {
      injectChat(sendChatMessageService);
    }

    @Override
    public void injectNoticeService(SendNewNoticeService sendNewNoticeService) {
      injectNotice(sendNewNoticeService);
    }

    @Override
    public void injectSubscriberService(SubscriberUpdateService subscriberUpdateService) {
      injectSubscriber(subscriberUpdateService);
    }

    @Override
    public void injectUtmService(UtmUpdateService utmUpdateService) {
      injectUtm(utmUpdateService);
    }

    @Override
    public void injectAnalyticsService(YoutubeAnalyticsService youtubeAnalyticsService) {
      injectAnalytics(youtubeAnalyticsService);
    }

    /**
     * Adapts AppModule.sessionManager() to a Provider so the presenter factories can take it like
     * any other dependency; the AppModule is asked again on every get().
     */
    public static final class SessionProvider implements Provider<ApiServiceWrapper> {
      public final AppModule component;

      public SessionProvider(AppModule component) {
        this.component = component;
      }

      @Override
      public ApiServiceWrapper get() {
        // The result is routed through Checks.checkProvided before being handed to a presenter
        // factory.
        return Checks.checkProvided(component.sessionManager());
      }
    }

    /**
     * Same adapter shape as SessionProvider but for AppModule.context(), which AppComponentImpl
     * answers by calling the ApplicationModule's provideContext directly.
     */
    public static final class ContextProvider implements Provider<Context> {
      public final AppModule component;

      public ContextProvider(AppModule component) {
        this.component = component;
      }

      @Override
      public Context get() {
        return Checks.checkProvided(component.context());
      }
    }
  }
}
