package co.valmera.app;

import android.app.Application;
import android.content.Context;

import androidx.media3.database.StandaloneDatabaseProvider;
import androidx.media3.datasource.DataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.datasource.cache.NoOpCacheEvictor;
import androidx.media3.datasource.cache.SimpleCache;

import co.valmera.app.data.model.chatV2.events.SocketEventRxBus;

import app.analytics2.FbEventLogHelper;
import app.api.delegate.ApiServiceWrapper;
import app.di.AppComponent2;
import app.di.AppModule;
import app.downloads.DownloadSocketPublisher;
import app.helper.PreferenceHelper;
import app.injection.activity.ApplicationModule;

import chat.ChatManager;

import scheduler.SchedulerProvider;

import javax.inject.Inject;

/**
 * The application: builds the app graph in onCreate, is injected from it, and holds the app-wide
 * state and event buses that screens reach through it.
 */
public class ValmeraApplication extends Application {
  public static Context context;

  public static ValmeraApplication instance;

  public static int reviewerStatus;

  public static boolean fbEventsEnabled;

  public static int bottomTabsRefreshCount;

  public static int apiRetryCount;

  public static boolean isSessionTokenReady;

  /** One device check at a time (SafetyNetUtil): allowed until a check starts. */
  public static boolean isIntegrityCheckAllowed = true;

  /** The integrity-check request (key, nonce, Play Integrity flag, project) the player reruns. */
  public co.valmera.app.data.model.wellenia.safetynet.SafetyNetResponse safetyNetResponse;

  @Inject
  public ApiServiceWrapper apiServiceWrapper;

  @Inject
  public ChatManager chatManager;

  @Inject
  public DownloadSocketPublisher downloadSocketPublisher;

  @Inject
  public SchedulerProvider schedulerProvider;

  @Inject
  public FbEventLogHelper fbEventLogHelper;

  @Inject
  public PreferenceHelper preferenceHelper;

  /**
   * Carries socket events (download progress and state) to the screens that follow them.
   */
  public final SocketEventRxBus socketEventBus = new SocketEventRxBus();

  private final SocketEventRxBus eventBus = new SocketEventRxBus();

  private AppModule applicationComponent;

  /** The downloads in progress, and those waiting to start (made in onCreate, once the app has its context). */
  public androidx.media3.exoplayer.offline.DownloadManager downloadManager;

  public final co.valmera.app.ui.common.offline.manager.DownloadTracker downloadTracker = new co.valmera.app.ui.common.offline.manager.DownloadTracker();

  private final co.valmera.app.ui.common.offline.manager.OfflineManager offlineManager = new co.valmera.app.ui.common.offline.manager.OfflineManager();

  public static ValmeraApplication getInstance() {
    return instance;
  }

  /** This install's device id, sent with an email OTP check. */
  public static String getFingerprintId() {
    return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    instance = this;
    context = this;
    applicationComponent = AppComponent2.builder().module(new ApplicationModule(this)).build();
    applicationComponent.inject(this);
    StandaloneDatabaseProvider downloads = new StandaloneDatabaseProvider(this);
    downloadManager = new androidx.media3.exoplayer.offline.DownloadManager(this, downloads,
        new SimpleCache(new java.io.File(getFilesDir(), "downloads"), new NoOpCacheEvictor(), downloads), httpDataSourceFactory, Runnable::run);
  }

  public AppModule getApplicationComponent() {
    return applicationComponent;
  }

  /** The manager of offline downloads that the offline sync reports to. */
  public co.valmera.app.ui.common.offline.manager.OfflineManager getOfflineManager() {
    return offlineManager;
  }

  public ApiServiceWrapper getDataManager() {
    return apiServiceWrapper;
  }

  /**
   * The signed-in user's id as text, or null when nobody is signed in.
   */
  public static String getSignedInUserId() {
    int userId = instance.apiServiceWrapper.getUserId();
    return userId > 0 ? String.valueOf(userId) : null;
  }

  /**
   * The chat connection that the home screen tells the unread count.
   */
  public ChatManager getSocketManager() {
    return chatManager;
  }

  /**
   * The app-wide event bus (batch, refresh and player events).
   */
  public SocketEventRxBus getEventBus() {
    return eventBus;
  }

  private final DataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();

  /** The data source that video streams are read through. */
  public DataSource.Factory getHttpDataSourceFactory() {
    return httpDataSourceFactory;
  }
}
