/*
 * Builds the application-wide object graph from an ApplicationModule and hands parts of it to the
 * application class and to dependent components. A builder takes the module, and build()
 * constructs AppComponentImpl, whose constructor wires every Provider field in one pass through
 * initialize. Providers are chained so that the network path (preferences, network singleton,
 * BaseView, ApiService) and the local stores feed AppDataManager, which in turn backs the
 * ApiServiceWrapper given to the chat manager and the download publisher. The AppModule methods
 * and inject(ValmeraApplication) read from these providers, so they can only be used once
 * construction has finished.
 */
package app.di;

import android.app.Application;
import android.content.Context;

import co.valmera.app.ValmeraApplication;
import co.valmera.app.data.network.NetworkSingleton;

import api.ApiService;
import api.BaseView;
import api.BaseView_Factory;
import api.NetworkSingleton_Factory;

import app.analytics2.FbEventLogHelper;
import app.analytics2.FbEventLogHelper_Factory;
import app.api.delegate.ApiServiceWrapper;
import app.api.delegate.AppDataManager;
import app.api.delegate.AppDataManager_Factory;
import app.application.ValmeraApplication_MembersInjector;
import app.downloads.DownloadSocketPublisher;
import app.downloads.DownloadSocketPublisher_Factory;
import app.helper.PreferenceHelper;
import app.helper.PreferenceHelper_Factory;
import app.injection.activity.ApplicationModule;
import app.injection.activity.ApplicationModule_ProvideApiDelegateFactory;
import app.injection.activity.ApplicationModule_ProvideApiKeyFactory;
import app.injection.activity.ApplicationModule_ProvideApiServiceFactory;
import app.injection.activity.ApplicationModule_ProvideApiServiceWrapperFactory;
import app.injection.activity.ApplicationModule_ProvideApplicationFactory;
import app.injection.activity.ApplicationModule_ProvideBaseUrlFactory;
import app.injection.activity.ApplicationModule_ProvideContextFactory;
import app.injection.activity.ApplicationModule_ProvideOfflineCourseStoreFactory;
import app.injection.activity.ApplicationModule_ProvideSchedulerProviderFactory;
import app.injection.activity.ApplicationModule_ProvideUserPreferencesFactory;
import app.prefs.AppPreferences;
import app.prefs.AppPreferences_Factory;
import app.prefs.UserPreferences;

import chat.ChatManager;
import chat.ChatManager_Factory;

import delegate.ApiDelegate;
import delegate.ApiDelegateImpl;
import delegate.ApiDelegateImpl_Factory;

import injection.Checks;
import injection.ScopedProvider;

import offline.OfflineCourseStore;
import offline.OfflineCourseStoreImpl;
import offline.OfflineCourseStoreImpl_Factory;

import scheduler.SchedulerProvider;

import javax.inject.Provider;

public final class AppComponent2 {
  private AppComponent2() {
  }

  public static AppComponentBuilder builder() {
    return new AppComponentBuilder();
  }

  public static final class AppComponentBuilder {
    public ApplicationModule module;

    private AppComponentBuilder() {
    }

    /**
     * Stores the module through Checks.checkNotNull and returns the same builder so calls can be
     * chained; a later call replaces the earlier module.
     */
    public AppComponentBuilder module(ApplicationModule module) {
      this.module = Checks.checkNotNull(module);
      return this;
    }

    /**
     * module(...) has to be called first: build passes the field to Checks.checkRequirement with
     * ApplicationModule.class before constructing the component, and the builder never supplies a
     * default module.
     */
    public AppModule build() {
      Checks.checkRequirement(module, ApplicationModule.class);
      return new AppComponentImpl(
          module);
    }
  }

  public static final class AppComponentImpl implements AppModule {
    /**
     * Kept so that context() and application() can call the module's static provide methods
     * directly instead of going through the provider fields.
     */
    public final ApplicationModule module;

    public final AppComponentImpl self2 = this;

    public Provider<Context> contextProvider;

    public Provider<String> baseUrlProvider;

    public Provider<String> apiKeyProvider;

    /**
     * Holds the AppPreferences built from the context, base URL and API key providers; field names
     * in this class do not match the types they carry, so go by the generic type.
     */
    public Provider<AppPreferences> cacheProvider;

    public Provider<UserPreferences> networkProvider;

    public Provider<NetworkSingleton> networkSingletonProvider;

    public Provider<BaseView> retrofitProvider;

    public Provider<ApiService> apiServiceProvider;

    public Provider<ApiDelegateImpl> sessionProvider;

    public Provider<ApiDelegate> repositoryProvider;

    public Provider<OfflineCourseStoreImpl> preferenceProvider;

    public Provider<OfflineCourseStore> storeProvider;

    public Provider<AppDataManager> sessionManagerProvider;

    public Provider<ApiServiceWrapper> sessionManagerProvider2;

    public Provider<ChatManager> paymentProvider;

    public Provider<DownloadSocketPublisher> utmProvider;

    public Provider<SchedulerProvider> tokenProvider;

    public Provider<FbEventLogHelper> mediaProvider;

    public Provider<Application> applicationProvider;

    public Provider<PreferenceHelper> helperProvider;

    /**
     * The module is stored before initialize runs, but initialize receives it as a parameter and
     * does not read this field.
     */
    public AppComponentImpl(ApplicationModule module) {
      this.module = module;

      initialize(module);
    }

    /**
     * Order matters: each factory receives provider fields assigned on earlier lines, and a field
     * read before its assignment is still null, so moving a line above its dependencies would hand
     * a null provider to a factory. The context, base URL, API key and application providers are
     * left unwrapped, while every other provider is passed through ScopedProvider.wrap.
     */
    public final void initialize(final ApplicationModule module) {
      this.contextProvider = ApplicationModule_ProvideContextFactory.create(module);
      this.baseUrlProvider = ApplicationModule_ProvideBaseUrlFactory.create(module);
      this.apiKeyProvider = ApplicationModule_ProvideApiKeyFactory.create(module);
      this.cacheProvider = ScopedProvider.wrap(AppPreferences_Factory.create(contextProvider, baseUrlProvider, apiKeyProvider));
      this.networkProvider = ScopedProvider.wrap(ApplicationModule_ProvideUserPreferencesFactory.create(module, cacheProvider));
      this.networkSingletonProvider = ScopedProvider.wrap(NetworkSingleton_Factory.create(networkProvider));
      this.retrofitProvider = ScopedProvider.wrap(BaseView_Factory.create(networkSingletonProvider));
      this.apiServiceProvider = ScopedProvider.wrap(ApplicationModule_ProvideApiServiceFactory.create(module, retrofitProvider));
      this.sessionProvider = ScopedProvider.wrap(ApiDelegateImpl_Factory.create(contextProvider));
      this.repositoryProvider = ScopedProvider.wrap(ApplicationModule_ProvideApiDelegateFactory.create(module, sessionProvider));
      this.preferenceProvider = ScopedProvider.wrap(OfflineCourseStoreImpl_Factory.create(contextProvider));
      this.storeProvider = ScopedProvider.wrap(ApplicationModule_ProvideOfflineCourseStoreFactory.create(module, preferenceProvider));
      // AppDataManager joins five earlier providers (context, user preferences, ApiService, the
      // ApiDelegate and the offline course store), so it is where the network and local storage
      // paths meet.
      this.sessionManagerProvider = ScopedProvider.wrap(AppDataManager_Factory.create(contextProvider, networkProvider, apiServiceProvider, repositoryProvider, storeProvider));
      // The module derives the ApiServiceWrapper from AppDataManager, and the chat manager and
      // download publisher below depend on this provider rather than on AppDataManager itself.
      this.sessionManagerProvider2 = ScopedProvider.wrap(ApplicationModule_ProvideApiServiceWrapperFactory.create(module, sessionManagerProvider));
      this.paymentProvider = ScopedProvider.wrap(ChatManager_Factory.create(contextProvider, sessionManagerProvider2));
      this.utmProvider = ScopedProvider.wrap(DownloadSocketPublisher_Factory.create(contextProvider, sessionManagerProvider2));
      this.tokenProvider = ScopedProvider.wrap(ApplicationModule_ProvideSchedulerProviderFactory.create(module));
      this.mediaProvider = ScopedProvider.wrap(FbEventLogHelper_Factory.create());
      this.applicationProvider = ApplicationModule_ProvideApplicationFactory.create(module);
      this.helperProvider = ScopedProvider.wrap(PreferenceHelper_Factory.create(applicationProvider));
    }

    @Override
    public ApiServiceWrapper sessionManager() {
      return sessionManagerProvider2.get();
    }

    @Override
    public PreferenceHelper preferenceHelper() {
      return helperProvider.get();
    }

    /**
     * Returns the context straight from the module on every call, bypassing contextProvider; the
     * service component reads its Context through this method.
     */
    @Override
    public Context context() {
      return ApplicationModule_ProvideContextFactory.provideContext(module);
    }

    @Override
    public Application application() {
      return ApplicationModule_ProvideApplicationFactory.provideApplication(module);
    }

    /**
     * Pulls one value from each of six providers, passes it to the matching
     * ValmeraApplication_MembersInjector method and returns the same instance it received.
     */
    public final ValmeraApplication injectApplication(ValmeraApplication instance) {
      ValmeraApplication_MembersInjector.injectApiServiceWrapper(instance, sessionManagerProvider2.get());
      ValmeraApplication_MembersInjector.injectChatManager(instance, paymentProvider.get());
      ValmeraApplication_MembersInjector.injectDownloadSocketPublisher(instance, utmProvider.get());
      ValmeraApplication_MembersInjector.injectSchedulerProvider(instance, tokenProvider.get());
      ValmeraApplication_MembersInjector.injectFbEventLogHelper(instance, mediaProvider.get());
      ValmeraApplication_MembersInjector.injectPreferenceHelper(instance, helperProvider.get());
      return instance;
    }

    @Override
    public void inject(ValmeraApplication valmeraApplication) {
      injectApplication(valmeraApplication);
    }
  }
}
