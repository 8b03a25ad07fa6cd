package app.injection.activity

import android.app.Application
import android.content.Context
import api.ApiService
import api.BaseView
import app.api.delegate.ApiServiceWrapper
import app.api.delegate.AppDataManager
import app.prefs.AppPreferences
import app.prefs.UserPreferences
import dagger.Module
import dagger.Provides
import delegate.ApiDelegate
import delegate.ApiDelegateImpl
import javax.inject.Named
import javax.inject.Singleton
import offline.OfflineCourseStore
import offline.OfflineCourseStoreImpl
import scheduler.SchedulerProvider
import scheduler.SchedulerProviderImpl

/**
 * Application-level dependencies, built once from the application in ValmeraApplication.onCreate.
 */
@Module
class ApplicationModule(private val application: Application) {

    @Provides
    fun provideContext(): Context = application

    @Provides
    fun provideApplication(): Application = application

    /**
     * The name of the preferences file that AppPreferences clears on sign-out (the component hands
     * this value to AppPreferences as its prefsName).
     */
    @Provides
    @Named("prefsName")
    fun provideBaseUrl(): String = "valmera_pref"

    /**
     * The name of the preferences file whose values outlive a sign-out (AppPreferences'
     * altPrefsName).
     */
    @Provides
    @Named("altPrefsName")
    fun provideApiKey(): String = "valmera_pref_app"

    @Provides
    @Singleton
    fun provideUserPreferences(appPreferences: AppPreferences): UserPreferences = appPreferences

    @Provides
    @Singleton
    fun provideApiService(retrofit: BaseView): ApiService = retrofit.retrofit.create(ApiService::class.java)

    @Provides
    @Singleton
    fun provideApiDelegate(apiDelegate: ApiDelegateImpl): ApiDelegate = apiDelegate

    @Provides
    @Singleton
    fun provideOfflineCourseStore(store: OfflineCourseStoreImpl): OfflineCourseStore = store

    @Provides
    @Singleton
    fun provideApiServiceWrapper(appDataManager: AppDataManager): ApiServiceWrapper = appDataManager

    @Provides
    @Singleton
    fun provideSchedulerProvider(): SchedulerProvider = SchedulerProviderImpl()
}
