/*
 * Supplies the schedulers and disposable group for the service side, and binds each concrete
 * service presenter to the contract interface that is asked for. No method here is scoped, so each
 * injection gets a new SchedulerProviderImpl and a new CompositeDisposable, unlike the singleton
 * scheduler binding of the application module.
 */
package app.injection.activity

import attachment.AttachmentContract
import attachment.AttachmentPresenter
import chat.ChatContract
import chat.ChatPresenter
import dagger.Module
import dagger.Provides
import fcm.FcmContract
import fcm.FcmPresenter
import io.reactivex.disposables.CompositeDisposable
import notice.NoticeContract
import notice.NoticePresenter
import scheduler.SchedulerProvider
import scheduler.SchedulerProviderImpl
import subscriber.SubscriberContract
import subscriber.SubscriberPresenter
import utm.UtmContract
import utm.UtmPresenter
import youtubeanalytics.YoutubeAnalyticsContract
import youtubeanalytics.YoutubeAnalyticsPresenter

/**
 * Service-level dependencies: schedulers, a disposable group and each service presenter bound to
 * its contract.
 */
@Module
class ServiceModule {
    @Provides
    fun provideSchedulerProvider(): SchedulerProvider = SchedulerProviderImpl()

    /**
     * Each object that injects this gets its own group, so clearing one group does not touch
     * another's.
     */
    @Provides
    fun provideDisposableGroup(): CompositeDisposable = CompositeDisposable()

    /**
     * These methods only narrow the type and do no wrapping, so whoever holds a contract holds the
     * presenter object itself.
     */
    @Provides
    fun provideAttachmentContract(presenter: AttachmentPresenter): AttachmentContract = presenter

    @Provides
    fun provideChatContract(presenter: ChatPresenter): ChatContract = presenter

    @Provides
    fun provideFcmContract(presenter: FcmPresenter): FcmContract = presenter

    @Provides
    fun provideNoticeContract(presenter: NoticePresenter): NoticeContract = presenter

    @Provides
    fun provideSubscriberContract(presenter: SubscriberPresenter): SubscriberContract = presenter

    @Provides
    fun provideUtmContract(presenter: UtmPresenter): UtmContract = presenter

    @Provides
    fun provideYoutubeAnalyticsContract(presenter: YoutubeAnalyticsPresenter): YoutubeAnalyticsContract = presenter
}
