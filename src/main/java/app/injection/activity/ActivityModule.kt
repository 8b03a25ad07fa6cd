/*
 * Supplies the Dagger object graph for one Activity. The module keeps the Activity passed to its
 * constructor and exposes it as both Activity and Context, along with new RxJava disposable
 * containers, scheduler providers, a TimePickerFragment and the shared FirebaseMessaging instance.
 * Each of the remaining provider methods takes a concrete, view-parameterized presenter that
 * Dagger builds elsewhere in the graph. It hands back that same object typed as its contract
 * interface, so screens depend on the interface key while the graph picks the class. No method has
 * a scope annotation, and the module must be constructed with its Activity before the component
 * that uses it is built.
 */
package app.injection.activity

import android.app.Activity
import android.content.Context
import co.valmera.app.ui.base.BasePresenter
import com.google.firebase.messaging.FirebaseMessaging
import dagger.Module
import dagger.Provides
import ec.TimePickerFragment
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import scheduler.SchedulerProviderImpl
import attendance.AttendanceContract
import attendance.AttendancePresenter
import attendance.AttendanceView
import announcement.AnnouncementContract
import announcement.AnnouncementPresenter
import announcement.AnnouncementView
import doubts.DoubtsContract
import doubts.DoubtsPresenter
import doubts.DoubtsView
import elmera.ElmeRaContract
import elmera.ElmeRaPresenter
import elmera.ElmeRaView
import app.enquiry.presenter.EnquiryPresenter as EnquiryContract
import app.enquiry.presenter.EnquiryListPresenter as EnquiryPresenter
import app.enquiry.presenter.EnquiryListView as EnquiryView
import app.di.injector.PaymentsContract
import app.di.injector.PaymentsPresenter
import app.di.injector.PaymentsView
import homework.HomeworkContract
import homework.HomeworkPresenter
import homework.HomeworkView
import app.base2.BaseView as MvpPresenter
import app.base2.ScreenView
import studymaterial.StudyMaterialContract
import studymaterial.StudyMaterialPresenter
import studymaterial.StudyMaterialView
import app.studentlist.StudentListPresenter
import app.studentlist.StudentListPresenterContract
import app.studentlist.StudentListView
import app.di.factory.StaffContract
import app.di.factory.StaffPresenter
import app.di.factory.StaffView
import quiz.QuizContract
import quiz.QuizPresenter
import quiz.QuizView
import app.homework.presenter.AssignmentMvpPresenter as AssignmentsContract
import app.homework.presenter.AssignmentPresenter as AssignmentsPresenter
import app.assignments.ui.AssignmentView as AssignmentsView
import notifications.NotificationView as NotificationContract
import notifications.NotificationPresenter
import notifications.NotificationListView as NotificationView
import app.batch.BatchPresenter as BatchContract
import app.batch.BatchPresenterImpl as BatchPresenter
import app.batch.BatchView
import leaderboard.LeaderboardContract
import leaderboard.LeaderboardPresenter
import leaderboard.LeaderboardView
import referral.ReferralContract
import referral.ReferralPresenter
import referral.ReferralView
import app.ui.messaging.MessagingPresenter
import app.ui.messaging.MessagingPresenterContract
import app.ui.messaging.MessagingView
import profile.ProfileContract
import profile.ProfilePresenter
import profile.ProfileView
import co.valmera.app.ui.common.videostore.batchdetail.VideoBatchDetailContract
import co.valmera.app.ui.common.videostore.batchdetail.VideoBatchDetailPresenter
import co.valmera.app.ui.common.videostore.batchdetail.VideoBatchOverviewContract
import co.valmera.app.ui.common.videostore.batchdetail.VideoBatchOverviewPresenter
import videostore.VideoBatchDetailView
import videostore.VideoBatchOverviewView
import signup.SignupContract
import signup.SignupPresenter
import signup.SignupView
import coupon.CouponContract
import coupon.CouponPresenter
import coupon.CouponView
import app.batch.BatchOverviewContract
import app.batch.BatchOverviewPresenter
import app.batch.BatchOverviewView
import paging.PagedContract
import app.inject.paged.PagedPresenter
import app.inject.paged.PagedView
import app.eldedex.BatchStudentMvpPresenter
import app.eldedex.BatchStudentPresenter
import app.eldedex.BatchStudentView
import schedule.ScheduleContract
import schedule.SchedulePresenter
import schedule.ScheduleView
import testresult.TestResultContract
import testresult.TestResultPresenter
import testresult.TestResultView
import gallery.GalleryContract
import gallery.GalleryPresenter
import gallery.GalleryView
import app.course.overview.CourseOverviewPresenter as CourseOverviewContract
import app.course.overview.CourseOverviewPresenterImpl as CourseOverviewPresenter
import app.course.overview.CourseOverviewView
import syllabus.SyllabusContract
import syllabus.SyllabusPresenter
import syllabus.SyllabusView
import reminder.ReminderContract
import reminder.ReminderPresenter
import reminder.ReminderView
import contentlibrary.ContentLibraryContract
import contentlibrary.ContentLibraryPresenter
import contentlibrary.ContentLibraryView
import reports.ReportsContract
import reports.ReportsPresenter
import reports.ReportsView
import timing.TimingContract
import timing.TimingPresenter
import timing.TimingView
import payment.register.RegisterPaymentPresenter
import payment.register.RegisterPaymentPresenterImpl
import payment.register.RegisterPaymentView
import category.CategoryPresenter
import category.CategoryPresenterContract
import category.CategoryView
import subscription.SubscriptionContract
import subscription.SubscriptionPresenter
import subscription.SubscriptionView
import feedback.FeedbackContract
import feedback.FeedbackPresenter
import feedback.FeedbackView
import app.provider.generic.AuthContract
import app.provider.generic.LoggedInPresenter
import settings.SettingsContract
import settings.SettingsPresenter
import onboarding.OnboardingContract
import onboarding.OnboardingPresenter
import onboarding.OnboardingView
import invoice.InvoiceContract
import invoice.InvoicePresenter
import invoice.InvoiceView
import conversations.ConversationsContract
import conversations.ConversationsPresenter
import conversations.ConversationsView
import discount.DiscountContract
import discount.DiscountPresenter
import discount.DiscountView
import earnings.EarningsContract
import earnings.EarningsPresenter
import earnings.EarningsView
import app.performance.PerformanceContract
import app.performance.PerformancePresenter
import app.performance.PerformanceView
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowContract
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowPresenter
import co.valmera.app.ui.common.chat.chatwindow.ChatWindowView
import app.notifications.recipients.RecipientsPresenter
import app.notifications.recipients.RecipientsPresenterImpl
import app.notifications.recipients.RecipientsView
import sessions.SessionsContract
import sessions.SessionsPresenter
import sessions.SessionsView
import videoplayer.VideoPlayerContract
import videoplayer.VideoPlayerPresenter
import videoplayer.VideoPlayerView
import enrollment.EnrollmentContract
import enrollment.EnrollmentPresenter
import enrollment.EnrollmentView
import app.counselling.video.CounsellingVideosPresenter
import app.counselling.video.CounsellingVideosPresenterImpl
import app.counselling.video.CounsellingVideosView
import app.chapter.ChapterMvpPresenter
import app.chapter.ChapterPresenter
import app.chapter.ChapterView
import marks.MarksContract
import marks.MarksPresenter
import marks.MarksView
import holiday.HolidayContract
import holiday.HolidayPresenter
import holiday.HolidayView
import fee.FeeMvpPresenter
import app.inject.fee.FeePresenter
import app.inject.fee.FeeView
import co.valmera.app.ui.common.chatV2.selectrecipient.SelectRecipientContract
import selectrecipient.SelectRecipientPresenter
import selectrecipient.SelectRecipientView
import lecture.LectureContract
import lecture.LecturePresenter
import lecture.LectureView
import help.HelpContract
import help.HelpPresenter
import certificate.CertificateContract
import certificate.CertificatePresenter
import certificate.CertificateView
import poll.PollContract
import poll.PollPresenter
import poll.PollView
import co.valmera.app.ui.common.renleRel.RenleRelContract
import renlerel.RenleRelPresenter
import renlerel.RenleRelView
import banner.BannerContract
import banner.BannerPresenter
import banner.BannerView
import events.EventsContract
import events.EventsPresenter
import events.EventsView
import groups.GroupsContract
import groups.GroupsPresenter
import groups.GroupsView
import wallet.WalletContract
import wallet.WalletPresenter
import wallet.WalletView
import content.ContentContract
import content.ContentPresenter
import content.ContentView
import co.valmera.app.ui.common.chatV2.options.ChatOptionsContract
import chatoptions.ChatOptionsPresenter
import chatoptions.ChatOptionsView
import recording.RecordingContract
import recording.RecordingPresenter
import recording.RecordingView
import practice.PracticeContract
import practice.PracticePresenter
import practice.PracticeView
import installments.InstallmentsContract
import installments.InstallmentsPresenter
import installments.InstallmentsView
import grading.GradingContract
import grading.GradingPresenter
import grading.GradingView
import app.payment.PaymentPresenter
import app.payment.PaymentPresenterContract
import payment.PaymentView
import splash.SplashContract
import splash.SplashPresenter
import grading.settings.GradingSettingsMvpPresenter
import grading.settings.GradingSettingsPresenter
import grading.settings.GradingSettingsView
import app.inject.sorted.TestStatsPresenter
import app.inject.sorted.TestStatsPresenterImpl
import app.inject.sorted.TestStatsView
import calsalor.CalsaLorPresenter
import calsalor.CalsaLorPresenterImpl
import calsalor.CalsaLorView
import orders.OrdersContract
import orders.OrdersPresenter
import orders.OrdersView
import app.batch.classes.BatchClassPresenter
import app.batch.classes.BatchClassPresenterContract
import app.batch.classes.BatchClassView
import cart.CartContract
import cart.CartPresenter
import cart.CartView
import app.fee.FeeStructureMvpPresenter
import app.fee.FeeStructurePresenter
import app.fee.FeeStructureView
import search.SearchContract
import search.SearchPresenter
import search.SearchView
import wellenia.WelleNiaContract
import wellenia.WelleNiaPresenter
import app.wellenia.ui.WelleNiaView
import studentprofile.StudentProfileContract
import studentprofile.StudentProfilePresenter
import studentprofile.StudentProfileView
import parentprofile.ParentProfileContract
import parentprofile.ParentProfilePresenter
import parentprofile.ParentProfileView
import language.LanguageContract
import language.LanguagePresenter
import admission.AdmissionContract
import admission.AdmissionPresenter
import admission.AdmissionView
import campaign.CampaignContract
import campaign.CampaignPresenter
import campaign.CampaignView
import app.store.StorePresenter as StoreContract
import app.store.StorePresenterImpl as StorePresenter
import app.store.StoreView
import app.rennolix.RennoLixPresenter as RennoLixContract
import app.rennolix.ListPresenter as RennoLixPresenter
import app.rennolix.ListView as RennoLixView
import support.SupportContract
import support.SupportPresenter
import rewards.RewardsContract
import rewards.RewardsPresenter
import rewards.RewardsView
import exam.ExamContract
import exam.ExamPresenter
import exam.ExamView
import courses.CoursesContract
import app.courses.browse.CoursesPresenter
import app.courses.browse.CoursesView
import instructor.InstructorContract
import instructor.InstructorPresenter
import instructor.InstructorView
import lesson.LessonContract
import lesson.LessonPresenter
import lesson.LessonView
import curriculum.CurriculumContract
import curriculum.CurriculumPresenter
import curriculum.CurriculumView
import classroom.ClassroomContract
import classroom.ClassroomPresenter
import classroom.ClassroomView
import broadcast.BroadcastContract
import broadcast.BroadcastPresenter
import broadcast.BroadcastView
import contacts.ContactsContract
import contacts.ContactsPresenter
import contacts.ContactsView
import tags.TagsContract
import tags.TagsPresenter
import tags.TagsView
import transactions.TransactionsContract
import transactions.TransactionsPresenter
import transactions.TransactionsView
import tutorial.TutorialContract
import tutorial.TutorialPresenter
import reviews.ReviewsContract
import reviews.ReviewsPresenter
import reviews.ReviewsView
import notes.NotesContract
import notes.NotesPresenter
import notes.NotesView
import filter.FilteredContract
import app.inject.filtered.FilteredPresenter
import app.inject.filtered.FilteredView
import calendar.CalendarContract
import calendar.CalendarPresenter
import calendar.CalendarView
import studentdetails.StudentDetailsContract
import studentdetails.StudentDetailsPresenter
import studentdetails.StudentDetailsView
import questions.QuestionsContract
import questions.QuestionsPresenter
import questions.QuestionsView
import answers.AnswersContract
import answers.AnswersPresenter
import answers.AnswersView
import bookmark.BookmarkContract
import bookmark.BookmarkPresenter
import bookmark.BookmarkView
import permissions.PermissionsContract
import permissions.PermissionsPresenter
import permissions.PermissionsView
import branch.BranchContract
import branch.BranchPresenter
import branch.BranchView
import organization.OrganizationContract
import organization.OrganizationPresenter
import organization.OrganizationView
import payouts.PayoutsContract
import payouts.PayoutsPresenter
import payouts.PayoutsView
import receipt.ReceiptContract
import receipt.ReceiptPresenter
import receipt.ReceiptView
import welcome.WelcomeContract
import welcome.WelcomePresenter
import messages.MessagesContract
import messages.MessagesPresenter
import messages.MessagesView
import streak.StreakContract
import streak.StreakPresenter
import streak.StreakView
import dashboard.DashboardContract
import dashboard.DashboardPresenter
import dashboard.DashboardView
import tickets.TicketsContract
import tickets.TicketsPresenter
import tickets.TicketsView
import valtevex.LiveClassListContract
import valtevex.LiveClassListPresenter
import valtevex.LiveClassListView
import plans.PlansContract
import plans.PlansPresenter
import plans.PlansView
import timetable.BasePresenter as TimetableContract
import app.timetable.TimetablePresenter
import timetable.HomePresenter as TimetableView
import media.MediaContract
import media.MediaPresenter
import meeting.MeetingContract
import meeting.MeetingPresenter
import meeting.MeetingView
import app.attendance.ClassEventsContract
import app.attendance.ClassEventsPresenter
import app.attendance.ClassEventsView
import offline.download.OfflineDownloadMvpPresenter
import offline.download.OfflineDownloadPresenter
import offline.download.OfflineDownloadView
import guardians.GuardiansContract
import guardians.GuardiansPresenter
import guardians.GuardiansView
import team.TeamContract
import team.TeamPresenter
import team.TeamView
import app.inject.misc.InfoPresenter as InfoContract
import app.inject.misc.ViewPresenter as InfoPresenter
import app.inject.misc.InfoView
import analytics.AnalyticsContract
import analytics.AnalyticsPresenter
import analytics.AnalyticsView
import batchsettings.BatchSettingsContract
import batchsettings.BatchSettingsPresenter
import batchsettings.BatchSettingsView
import badges.BadgesContract
import badges.BadgesPresenter
import badges.BadgesView
import batchupdate.BatchUpdateView as BatchUpdateContract
import batchupdate.BatchUpdatePresenter
import batchupdate.BatchUpdateMvpView as BatchUpdateView

/**
 * Activity-level dependencies; each presenter implementation is bound to its contract.
 */
@Module
class ActivityModule(mActivity: Activity) {
    /**
     * Holds the single Activity given at construction, and both provideContext and provideActivity
     * return it. Because it cannot change, each Activity instance needs its own ActivityModule.
     * Reusing a module would hand an earlier Activity to later screens.
     */
    val activity: Activity = mActivity

    /**
     * Unscoped, so Dagger calls this for every injection point that asks for a
     * CompositeDisposable. Two presenters injected into the same screen therefore get separate
     * containers, and each holder must clear or dispose its own.
     */
    @Provides
    fun provideHelper(): CompositeDisposable {
        // A new, empty container on every call; nothing added by one consumer is visible to
        // another.
        return CompositeDisposable()
    }

    /**
     * The graph exposes the scheduler abstraction, not SchedulerProviderImpl. Consumers can be
     * given a different SchedulerProvider, for example in tests, by changing only this method.
     */
    @Provides
    fun provideCallbacks(): SchedulerProvider {
        // A separate SchedulerProviderImpl is built per request, because there is no scope to
        // share one.
        return SchedulerProviderImpl()
    }

    /**
     * Context and Activity resolve to the same object here. A class that asks for Context in this
     * graph receives the Activity, with its lifetime, not the application context.
     */
    @Provides
    fun provideContext(): Context {
        // Returns the stored Activity upcast to Context; no wrapping or conversion takes place.
        return activity
    }

    /**
     * FirebaseMessaging.getInstance() returns the process-wide instance for the default
     * FirebaseApp. Every request gets that same object even though this method is unscoped.
     */
    @Provides
    fun provideFirebaseMessaging(): FirebaseMessaging {
        // getInstance throws IllegalStateException when the default FirebaseApp has not been
        // initialized, so injecting this before Firebase setup fails at injection time.
        return FirebaseMessaging.getInstance()
    }

    /**
     * The method name does not match its type; the key Dagger uses is TimePickerFragment, not the
     * method name.
     */
    @Provides
    fun provideTracker(): TimePickerFragment {
        // A new fragment instance per request. Each injected TimePickerFragment is independent
        // until a consumer attaches it to a FragmentManager.
        return TimePickerFragment()
    }

    /**
     * Same object as provideContext, exposed under the Activity key for consumers that need
     * Activity-only APIs.
     */
    @Provides
    fun provideActivity(): Activity {
        return activity
    }

    @Provides
    fun provideAttendancePresenter(presenter: AttendancePresenter<AttendanceView>): AttendanceContract<AttendanceView> {
        // Returns the argument unchanged; the upcast alone is what lets screens inject the
        // contract.
        return presenter
    }

    @Provides
    fun provideAnnouncementPresenter(presenter: AnnouncementPresenter<AnnouncementView>): AnnouncementContract<AnnouncementView> {
        return presenter
    }

    /**
     * The concrete DoubtsPresenter<DoubtsView> type stays injectable on its own. With no scope, a
     * class that injects both it and the contract gets two different presenter objects.
     */
    @Provides
    fun provideDoubtsPresenter(presenter: DoubtsPresenter<DoubtsView>): DoubtsContract<DoubtsView> {
        return presenter
    }

    @Provides
    fun provideElmeRaPresenter(presenter: ElmeRaPresenter<ElmeRaView>): ElmeRaContract<ElmeRaView> {
        return presenter
    }

    /**
     * EnquiryPresenter and EnquiryContract are import aliases. The argument is
     * app.enquiry.presenter.EnquiryListPresenter<EnquiryListView>, and the key is
     * app.enquiry.presenter.EnquiryPresenter<EnquiryListView>, so trace this binding by those real
     * names.
     */
    @Provides
    fun provideEnquiryPresenter(presenter: EnquiryPresenter<EnquiryView>): EnquiryContract<EnquiryView> {
        return presenter
    }

    /**
     * Presenter, contract and view all come from the app.di.injector package. The binding works
     * only because PaymentsPresenter<PaymentsView> is a subtype of PaymentsContract<PaymentsView>;
     * otherwise the return statement does not compile.
     */
    @Provides
    fun providePaymentsPresenter(presenter: PaymentsPresenter<PaymentsView>): PaymentsContract<PaymentsView> {
        return presenter
    }

    @Provides
    fun provideHomeworkPresenter(presenter: HomeworkPresenter<HomeworkView>): HomeworkContract<HomeworkView> {
        return presenter
    }

    /**
     * MvpPresenter is an import alias for app.base2.BaseView. This key is therefore
     * BaseView<ScreenView>, filled by the BasePresenter class from the base UI package.
     */
    @Provides
    fun provideBasePresenter(presenter: BasePresenter<ScreenView>): MvpPresenter<ScreenView> {
        return presenter
    }

    /**
     * If a second method returned StudyMaterialContract<StudyMaterialView>, Dagger would report a
     * duplicate binding when compiling the component. Each contract type with its view argument
     * may appear as a return type only once in the graph.
     */
    @Provides
    fun provideStudyMaterialPresenter(presenter: StudyMaterialPresenter<StudyMaterialView>): StudyMaterialContract<StudyMaterialView> {
        return presenter
    }

    /**
     * Here the contract is named StudentListPresenterContract, not the usual XContract. Screens
     * must request exactly this type with StudentListView as its argument.
     */
    @Provides
    fun provideStudentListPresenter(presenter: StudentListPresenter<StudentListView>): StudentListPresenterContract<StudentListView> {
        return presenter
    }

    @Provides
    fun provideStaffPresenter(presenter: StaffPresenter<StaffView>): StaffContract<StaffView> {
        return presenter
    }

    /**
     * Dagger calls this method every time a QuizContract<QuizView> is requested. A screen that
     * keeps state in its presenter should inject it once and keep the reference.
     */
    @Provides
    fun provideQuizPresenter(presenter: QuizPresenter<QuizView>): QuizContract<QuizView> {
        return presenter
    }

    /**
     * All three names are aliases. The argument is
     * app.homework.presenter.AssignmentPresenter<app.assignments.ui.AssignmentView>, and the key
     * is app.homework.presenter.AssignmentMvpPresenter of that view.
     */
    @Provides
    fun provideAssignmentsPresenter(presenter: AssignmentsPresenter<AssignmentsView>): AssignmentsContract<AssignmentsView> {
        return presenter
    }

    /**
     * Aliased as well. NotificationContract is notifications.NotificationView, and
     * NotificationView is notifications.NotificationListView. The key is therefore
     * NotificationView<NotificationListView>, built from
     * NotificationPresenter<NotificationListView>.
     */
    @Provides
    fun provideNotificationPresenter(presenter: NotificationPresenter<NotificationView>): NotificationContract<NotificationView> {
        return presenter
    }

    /**
     * BatchPresenter here is the alias for app.batch.BatchPresenterImpl, and BatchContract is
     * app.batch.BatchPresenter. The key type is the real BatchPresenter<BatchView>, filled by its
     * Impl class.
     */
    @Provides
    fun provideBatchPresenter(presenter: BatchPresenter<BatchView>): BatchContract<BatchView> {
        return presenter
    }

    @Provides
    fun provideLeaderboardPresenter(presenter: LeaderboardPresenter<LeaderboardView>): LeaderboardContract<LeaderboardView> {
        return presenter
    }

    @Provides
    fun provideReferralPresenter(presenter: ReferralPresenter<ReferralView>): ReferralContract<ReferralView> {
        return presenter
    }

    /**
     * The contract is named MessagingPresenterContract in app.ui.messaging. It is parameterized by
     * MessagingView, like the concrete presenter.
     */
    @Provides
    fun provideMessagingPresenter(presenter: MessagingPresenter<MessagingView>): MessagingPresenterContract<MessagingView> {
        return presenter
    }

    @Provides
    fun provideProfilePresenter(presenter: ProfilePresenter<ProfileView>): ProfileContract<ProfileView> {
        return presenter
    }

    /**
     * The contract and presenter come from the videostore batchdetail UI package, while the view
     * type comes from the videostore package. The type argument must match on both sides for this
     * upcast to compile.
     */
    @Provides
    fun provideVideoBatchDetailPresenter(presenter: VideoBatchDetailPresenter<VideoBatchDetailView>): VideoBatchDetailContract<VideoBatchDetailView> {
        return presenter
    }

    @Provides
    fun provideSignupPresenter(presenter: SignupPresenter<SignupView>): SignupContract<SignupView> {
        return presenter
    }

    @Provides
    fun provideCouponPresenter(presenter: CouponPresenter<CouponView>): CouponContract<CouponView> {
        return presenter
    }

    @Provides
    fun provideBatchOverviewPresenter(presenter: BatchOverviewPresenter<BatchOverviewView>): BatchOverviewContract<BatchOverviewView> {
        return presenter
    }

    /**
     * The contract comes from the paging package, while the presenter and view come from
     * app.inject.paged.
     */
    @Provides
    fun providePagedPresenter(presenter: PagedPresenter<PagedView>): PagedContract<PagedView> {
        return presenter
    }

    /**
     * The contract here is BatchStudentMvpPresenter; the presenter and view sit in the same
     * package.
     */
    @Provides
    fun provideBatchStudentPresenter(presenter: BatchStudentPresenter<BatchStudentView>): BatchStudentMvpPresenter<BatchStudentView> {
        return presenter
    }

    @Provides
    fun provideSchedulePresenter(presenter: SchedulePresenter<ScheduleView>): ScheduleContract<ScheduleView> {
        return presenter
    }

    @Provides
    fun provideTestResultPresenter(presenter: TestResultPresenter<TestResultView>): TestResultContract<TestResultView> {
        return presenter
    }

    @Provides
    fun provideGalleryPresenter(presenter: GalleryPresenter<GalleryView>): GalleryContract<GalleryView> {
        return presenter
    }

    /**
     * CourseOverviewPresenter aliases app.course.overview.CourseOverviewPresenterImpl, and
     * CourseOverviewContract aliases the interface app.course.overview.CourseOverviewPresenter.
     * The key is the interface typed by CourseOverviewView.
     */
    @Provides
    fun provideCourseOverviewPresenter(presenter: CourseOverviewPresenter<CourseOverviewView>): CourseOverviewContract<CourseOverviewView> {
        return presenter
    }

    @Provides
    fun provideSyllabusPresenter(presenter: SyllabusPresenter<SyllabusView>): SyllabusContract<SyllabusView> {
        return presenter
    }

    @Provides
    fun provideReminderPresenter(presenter: ReminderPresenter<ReminderView>): ReminderContract<ReminderView> {
        return presenter
    }

    @Provides
    fun provideContentLibraryPresenter(presenter: ContentLibraryPresenter<ContentLibraryView>): ContentLibraryContract<ContentLibraryView> {
        return presenter
    }

    @Provides
    fun provideReportsPresenter(presenter: ReportsPresenter<ReportsView>): ReportsContract<ReportsView> {
        return presenter
    }

    @Provides
    fun provideTimingPresenter(presenter: TimingPresenter<TimingView>): TimingContract<TimingView> {
        return presenter
    }

    /**
     * Naming is reversed compared with most bindings in this module. RegisterPaymentPresenterImpl
     * is the concrete argument, and the key is RegisterPaymentPresenter<RegisterPaymentView>.
     */
    @Provides
    fun provideRegisterPaymentPresenter(presenter: RegisterPaymentPresenterImpl<RegisterPaymentView>): RegisterPaymentPresenter<RegisterPaymentView> {
        return presenter
    }

    /**
     * The key is CategoryPresenterContract<CategoryView>, which is distinct from any contract with
     * the same view type.
     */
    @Provides
    fun provideCategoryPresenter(presenter: CategoryPresenter<CategoryView>): CategoryPresenterContract<CategoryView> {
        return presenter
    }

    @Provides
    fun provideSubscriptionPresenter(presenter: SubscriptionPresenter<SubscriptionView>): SubscriptionContract<SubscriptionView> {
        return presenter
    }

    @Provides
    fun provideFeedbackPresenter(presenter: FeedbackPresenter<FeedbackView>): FeedbackContract<FeedbackView> {
        return presenter
    }

    /**
     * The type argument is Any, so the key is AuthContract<Any>. A screen asking for AuthContract
     * typed by its own view will not match this binding and fails at component compile time.
     */
    @Provides
    fun provideAuthPresenter(presenter: LoggedInPresenter<Any>): AuthContract<Any> {
        return presenter
    }

    /**
     * Shares ScreenView with provideBasePresenter. The keys differ because the contract types
     * differ, so this is not a duplicate binding.
     */
    @Provides
    fun provideSettingsPresenter(presenter: SettingsPresenter<ScreenView>): SettingsContract<ScreenView> {
        return presenter
    }

    @Provides
    fun provideOnboardingPresenter(presenter: OnboardingPresenter<OnboardingView>): OnboardingContract<OnboardingView> {
        return presenter
    }

    @Provides
    fun provideInvoicePresenter(presenter: InvoicePresenter<InvoiceView>): InvoiceContract<InvoiceView> {
        return presenter
    }

    /**
     * Built through ConversationsPresenter<ConversationsView>. Any dependencies that presenter
     * declares, such as a CompositeDisposable or SchedulerProvider, come from the unscoped
     * providers at the top of this module.
     */
    @Provides
    fun provideConversationsPresenter(presenter: ConversationsPresenter<ConversationsView>): ConversationsContract<ConversationsView> {
        return presenter
    }

    @Provides
    fun provideDiscountPresenter(presenter: DiscountPresenter<DiscountView>): DiscountContract<DiscountView> {
        return presenter
    }

    @Provides
    fun provideEarningsPresenter(presenter: EarningsPresenter<EarningsView>): EarningsContract<EarningsView> {
        return presenter
    }

    @Provides
    fun providePerformancePresenter(presenter: PerformancePresenter<PerformanceView>): PerformanceContract<PerformanceView> {
        return presenter
    }

    /**
     * The contract, presenter and view all come from the chat window package, and the view
     * argument is ChatWindowView on both sides.
     */
    @Provides
    fun provideChatWindowPresenter(presenter: ChatWindowPresenter<ChatWindowView>): ChatWindowContract<ChatWindowView> {
        return presenter
    }

    /**
     * The argument is RecipientsPresenterImpl, and the exposed key is
     * RecipientsPresenter<RecipientsView>. The Impl class is only the source of the instance.
     */
    @Provides
    fun provideRecipientsPresenter(presenter: RecipientsPresenterImpl<RecipientsView>): RecipientsPresenter<RecipientsView> {
        return presenter
    }

    @Provides
    fun provideSessionsPresenter(presenter: SessionsPresenter<SessionsView>): SessionsContract<SessionsView> {
        return presenter
    }

    @Provides
    fun provideVideoPlayerPresenter(presenter: VideoPlayerPresenter<VideoPlayerView>): VideoPlayerContract<VideoPlayerView> {
        return presenter
    }

    @Provides
    fun provideEnrollmentPresenter(presenter: EnrollmentPresenter<EnrollmentView>): EnrollmentContract<EnrollmentView> {
        return presenter
    }

    /**
     * Same Impl-to-interface shape: CounsellingVideosPresenterImpl<CounsellingVideosView> is
     * returned as CounsellingVideosPresenter of that view.
     */
    @Provides
    fun provideCounsellingVideosPresenter(presenter: CounsellingVideosPresenterImpl<CounsellingVideosView>): CounsellingVideosPresenter<CounsellingVideosView> {
        return presenter
    }

    /**
     * The contract here is ChapterMvpPresenter<ChapterView>.
     */
    @Provides
    fun provideChapterPresenter(presenter: ChapterPresenter<ChapterView>): ChapterMvpPresenter<ChapterView> {
        return presenter
    }

    @Provides
    fun provideMarksPresenter(presenter: MarksPresenter<MarksView>): MarksContract<MarksView> {
        return presenter
    }

    @Provides
    fun provideHolidayPresenter(presenter: HolidayPresenter<HolidayView>): HolidayContract<HolidayView> {
        return presenter
    }

    /**
     * FeeMvpPresenter comes from the fee package, while FeePresenter and FeeView come from
     * app.inject.fee. The upcast ties those two packages together.
     */
    @Provides
    fun provideFeePresenter(presenter: FeePresenter<FeeView>): FeeMvpPresenter<FeeView> {
        return presenter
    }

    /**
     * The contract comes from the chatV2 selectrecipient UI package, while the presenter and view
     * come from the selectrecipient package.
     */
    @Provides
    fun provideSelectRecipientPresenter(presenter: SelectRecipientPresenter<SelectRecipientView>): SelectRecipientContract<SelectRecipientView> {
        return presenter
    }

    @Provides
    fun provideLecturePresenter(presenter: LecturePresenter<LectureView>): LectureContract<LectureView> {
        return presenter
    }

    /**
     * Bound with Any as its type argument, so only requests for HelpContract<Any> resolve here.
     */
    @Provides
    fun provideHelpPresenter(presenter: HelpPresenter<Any>): HelpContract<Any> {
        return presenter
    }

    @Provides
    fun provideCertificatePresenter(presenter: CertificatePresenter<CertificateView>): CertificateContract<CertificateView> {
        return presenter
    }

    @Provides
    fun providePollPresenter(presenter: PollPresenter<PollView>): PollContract<PollView> {
        return presenter
    }

    /**
     * The contract comes from the renleRel UI package, while the presenter and view come from
     * renlerel. The key is RenleRelContract<RenleRelView>.
     */
    @Provides
    fun provideRenleRelPresenter(presenter: RenleRelPresenter<RenleRelView>): RenleRelContract<RenleRelView> {
        return presenter
    }

    @Provides
    fun provideBannerPresenter(presenter: BannerPresenter<BannerView>): BannerContract<BannerView> {
        return presenter
    }

    @Provides
    fun provideEventsPresenter(presenter: EventsPresenter<EventsView>): EventsContract<EventsView> {
        return presenter
    }

    @Provides
    fun provideGroupsPresenter(presenter: GroupsPresenter<GroupsView>): GroupsContract<GroupsView> {
        return presenter
    }

    @Provides
    fun provideWalletPresenter(presenter: WalletPresenter<WalletView>): WalletContract<WalletView> {
        return presenter
    }

    @Provides
    fun provideContentPresenter(presenter: ContentPresenter<ContentView>): ContentContract<ContentView> {
        return presenter
    }

    /**
     * The contract comes from the chatV2 options UI package, while the presenter and view come
     * from chatoptions.
     */
    @Provides
    fun provideChatOptionsPresenter(presenter: ChatOptionsPresenter<ChatOptionsView>): ChatOptionsContract<ChatOptionsView> {
        return presenter
    }

    @Provides
    fun provideRecordingPresenter(presenter: RecordingPresenter<RecordingView>): RecordingContract<RecordingView> {
        return presenter
    }

    @Provides
    fun providePracticePresenter(presenter: PracticePresenter<PracticeView>): PracticeContract<PracticeView> {
        return presenter
    }

    @Provides
    fun provideInstallmentsPresenter(presenter: InstallmentsPresenter<InstallmentsView>): InstallmentsContract<InstallmentsView> {
        return presenter
    }

    @Provides
    fun provideGradingPresenter(presenter: GradingPresenter<GradingView>): GradingContract<GradingView> {
        return presenter
    }

    /**
     * The key is PaymentPresenterContract<PaymentView>, which differs from
     * PaymentsContract<PaymentsView> earlier in this module, so both bindings coexist.
     */
    @Provides
    fun providePaymentPresenter(presenter: PaymentPresenter<PaymentView>): PaymentPresenterContract<PaymentView> {
        return presenter
    }

    /**
     * Typed by Any, like the other presenters in this module that have no dedicated view type.
     */
    @Provides
    fun provideSplashPresenter(presenter: SplashPresenter<Any>): SplashContract<Any> {
        return presenter
    }

    /**
     * The contract here is GradingSettingsMvpPresenter<GradingSettingsView>. It is a different key
     * from GradingContract<GradingView> above it.
     */
    @Provides
    fun provideGradingSettingsPresenter(presenter: GradingSettingsPresenter<GradingSettingsView>): GradingSettingsMvpPresenter<GradingSettingsView> {
        return presenter
    }

    /**
     * TestStatsPresenterImpl is the concrete argument, and the key is
     * TestStatsPresenter<TestStatsView>.
     */
    @Provides
    fun provideTestStatsPresenter(presenter: TestStatsPresenterImpl<TestStatsView>): TestStatsPresenter<TestStatsView> {
        return presenter
    }

    /**
     * A separate key from VideoBatchDetailContract, even though both contracts come from the same
     * batchdetail package.
     */
    @Provides
    fun provideVideoBatchOverviewPresenter(presenter: VideoBatchOverviewPresenter<VideoBatchOverviewView>): VideoBatchOverviewContract<VideoBatchOverviewView> {
        return presenter
    }

    /**
     * Screens inject CalsaLorPresenter<CalsaLorView>; the Impl class is only the
     * source of the instance.
     */
    @Provides
    fun provideCalsaLorPresenter(presenter: CalsaLorPresenterImpl<CalsaLorView>): CalsaLorPresenter<CalsaLorView> {
        return presenter
    }

    @Provides
    fun provideOrdersPresenter(presenter: OrdersPresenter<OrdersView>): OrdersContract<OrdersView> {
        return presenter
    }

    /**
     * The contract is BatchClassPresenterContract<BatchClassView> from app.batch.classes.
     */
    @Provides
    fun provideBatchClassPresenter(presenter: BatchClassPresenter<BatchClassView>): BatchClassPresenterContract<BatchClassView> {
        return presenter
    }

    @Provides
    fun provideCartPresenter(presenter: CartPresenter<CartView>): CartContract<CartView> {
        return presenter
    }

    /**
     * The contract here is FeeStructureMvpPresenter<FeeStructureView>. It differs from
     * FeeMvpPresenter, so both fee bindings are allowed.
     */
    @Provides
    fun provideFeeStructurePresenter(presenter: FeeStructurePresenter<FeeStructureView>): FeeStructureMvpPresenter<FeeStructureView> {
        return presenter
    }

    @Provides
    fun provideSearchPresenter(presenter: SearchPresenter<SearchView>): SearchContract<SearchView> {
        return presenter
    }

    /**
     * The view type comes from app.wellenia.ui, while the contract and presenter come from the
     * wellenia package.
     */
    @Provides
    fun provideWelleNiaPresenter(presenter: WelleNiaPresenter<WelleNiaView>): WelleNiaContract<WelleNiaView> {
        return presenter
    }

    @Provides
    fun provideStudentProfilePresenter(presenter: StudentProfilePresenter<StudentProfileView>): StudentProfileContract<StudentProfileView> {
        return presenter
    }

    @Provides
    fun provideParentProfilePresenter(presenter: ParentProfilePresenter<ParentProfileView>): ParentProfileContract<ParentProfileView> {
        return presenter
    }

    /**
     * Typed by Any, so the key is LanguageContract<Any>.
     */
    @Provides
    fun provideLanguagePresenter(presenter: LanguagePresenter<Any>): LanguageContract<Any> {
        return presenter
    }

    @Provides
    fun provideAdmissionPresenter(presenter: AdmissionPresenter<AdmissionView>): AdmissionContract<AdmissionView> {
        return presenter
    }

    @Provides
    fun provideCampaignPresenter(presenter: CampaignPresenter<CampaignView>): CampaignContract<CampaignView> {
        return presenter
    }

    /**
     * StorePresenter aliases app.store.StorePresenterImpl, and StoreContract aliases
     * app.store.StorePresenter. The key is the real StorePresenter<StoreView>.
     */
    @Provides
    fun provideStorePresenter(presenter: StorePresenter<StoreView>): StoreContract<StoreView> {
        return presenter
    }

    /**
     * All three are aliases. app.rennolix.ListPresenter<app.rennolix.ListView> is built and
     * exposed as app.rennolix.RennoLixPresenter of that ListView.
     */
    @Provides
    fun provideRennoLixPresenter(presenter: RennoLixPresenter<RennoLixView>): RennoLixContract<RennoLixView> {
        return presenter
    }

    /**
     * Typed by Any, so the key is SupportContract<Any>.
     */
    @Provides
    fun provideSupportPresenter(presenter: SupportPresenter<Any>): SupportContract<Any> {
        return presenter
    }

    @Provides
    fun provideRewardsPresenter(presenter: RewardsPresenter<RewardsView>): RewardsContract<RewardsView> {
        return presenter
    }

    @Provides
    fun provideExamPresenter(presenter: ExamPresenter<ExamView>): ExamContract<ExamView> {
        return presenter
    }

    /**
     * The contract comes from the courses package, while the presenter and view come from
     * app.courses.browse.
     */
    @Provides
    fun provideCoursesPresenter(presenter: CoursesPresenter<CoursesView>): CoursesContract<CoursesView> {
        return presenter
    }

    @Provides
    fun provideInstructorPresenter(presenter: InstructorPresenter<InstructorView>): InstructorContract<InstructorView> {
        return presenter
    }

    @Provides
    fun provideLessonPresenter(presenter: LessonPresenter<LessonView>): LessonContract<LessonView> {
        return presenter
    }

    @Provides
    fun provideCurriculumPresenter(presenter: CurriculumPresenter<CurriculumView>): CurriculumContract<CurriculumView> {
        return presenter
    }

    @Provides
    fun provideClassroomPresenter(presenter: ClassroomPresenter<ClassroomView>): ClassroomContract<ClassroomView> {
        return presenter
    }

    @Provides
    fun provideBroadcastPresenter(presenter: BroadcastPresenter<BroadcastView>): BroadcastContract<BroadcastView> {
        return presenter
    }

    @Provides
    fun provideContactsPresenter(presenter: ContactsPresenter<ContactsView>): ContactsContract<ContactsView> {
        return presenter
    }

    @Provides
    fun provideTagsPresenter(presenter: TagsPresenter<TagsView>): TagsContract<TagsView> {
        return presenter
    }

    @Provides
    fun provideTransactionsPresenter(presenter: TransactionsPresenter<TransactionsView>): TransactionsContract<TransactionsView> {
        return presenter
    }

    /**
     * Typed by Any, so the key is TutorialContract<Any>.
     */
    @Provides
    fun provideTutorialPresenter(presenter: TutorialPresenter<Any>): TutorialContract<Any> {
        return presenter
    }

    @Provides
    fun provideReviewsPresenter(presenter: ReviewsPresenter<ReviewsView>): ReviewsContract<ReviewsView> {
        return presenter
    }

    @Provides
    fun provideNotesPresenter(presenter: NotesPresenter<NotesView>): NotesContract<NotesView> {
        return presenter
    }

    /**
     * The contract comes from the filter package, while the presenter and view come from
     * app.inject.filtered.
     */
    @Provides
    fun provideFilteredPresenter(presenter: FilteredPresenter<FilteredView>): FilteredContract<FilteredView> {
        return presenter
    }

    @Provides
    fun provideCalendarPresenter(presenter: CalendarPresenter<CalendarView>): CalendarContract<CalendarView> {
        return presenter
    }

    @Provides
    fun provideStudentDetailsPresenter(presenter: StudentDetailsPresenter<StudentDetailsView>): StudentDetailsContract<StudentDetailsView> {
        return presenter
    }

    @Provides
    fun provideQuestionsPresenter(presenter: QuestionsPresenter<QuestionsView>): QuestionsContract<QuestionsView> {
        return presenter
    }

    @Provides
    fun provideAnswersPresenter(presenter: AnswersPresenter<AnswersView>): AnswersContract<AnswersView> {
        return presenter
    }

    @Provides
    fun provideBookmarkPresenter(presenter: BookmarkPresenter<BookmarkView>): BookmarkContract<BookmarkView> {
        return presenter
    }

    @Provides
    fun providePermissionsPresenter(presenter: PermissionsPresenter<PermissionsView>): PermissionsContract<PermissionsView> {
        return presenter
    }

    @Provides
    fun provideBranchPresenter(presenter: BranchPresenter<BranchView>): BranchContract<BranchView> {
        return presenter
    }

    @Provides
    fun provideOrganizationPresenter(presenter: OrganizationPresenter<OrganizationView>): OrganizationContract<OrganizationView> {
        return presenter
    }

    @Provides
    fun providePayoutsPresenter(presenter: PayoutsPresenter<PayoutsView>): PayoutsContract<PayoutsView> {
        return presenter
    }

    @Provides
    fun provideReceiptPresenter(presenter: ReceiptPresenter<ReceiptView>): ReceiptContract<ReceiptView> {
        return presenter
    }

    /**
     * Typed by Any, so the key is WelcomeContract<Any>.
     */
    @Provides
    fun provideWelcomePresenter(presenter: WelcomePresenter<Any>): WelcomeContract<Any> {
        return presenter
    }

    @Provides
    fun provideMessagesPresenter(presenter: MessagesPresenter<MessagesView>): MessagesContract<MessagesView> {
        return presenter
    }

    @Provides
    fun provideStreakPresenter(presenter: StreakPresenter<StreakView>): StreakContract<StreakView> {
        return presenter
    }

    @Provides
    fun provideDashboardPresenter(presenter: DashboardPresenter<DashboardView>): DashboardContract<DashboardView> {
        return presenter
    }

    @Provides
    fun provideTicketsPresenter(presenter: TicketsPresenter<TicketsView>): TicketsContract<TicketsView> {
        return presenter
    }

    /**
     * This is a separate key from the RenleRelContract binding. The two live-class presenters
     * are built independently, and each screen receives only the one it declares.
     */
    @Provides
    fun provideLiveClassListPresenter(presenter: LiveClassListPresenter<LiveClassListView>): LiveClassListContract<LiveClassListView> {
        return presenter
    }

    @Provides
    fun providePlansPresenter(presenter: PlansPresenter<PlansView>): PlansContract<PlansView> {
        return presenter
    }

    /**
     * TimetableContract aliases timetable.BasePresenter, and TimetableView aliases
     * timetable.HomePresenter. The key is therefore BasePresenter<HomePresenter> from the
     * timetable package, filled by app.timetable.TimetablePresenter.
     */
    @Provides
    fun provideTimetablePresenter(presenter: TimetablePresenter<TimetableView>): TimetableContract<TimetableView> {
        return presenter
    }

    /**
     * Typed by Any, so the key is MediaContract<Any>.
     */
    @Provides
    fun provideMediaPresenter(presenter: MediaPresenter<Any>): MediaContract<Any> {
        return presenter
    }

    @Provides
    fun provideMeetingPresenter(presenter: MeetingPresenter<MeetingView>): MeetingContract<MeetingView> {
        return presenter
    }

    /**
     * Presenter, contract and view come from app.attendance. The key is separate from the
     * top-level AttendanceContract binding.
     */
    @Provides
    fun provideClassEventsPresenter(presenter: ClassEventsPresenter<ClassEventsView>): ClassEventsContract<ClassEventsView> {
        return presenter
    }

    /**
     * The contract here is OfflineDownloadMvpPresenter<OfflineDownloadView>.
     */
    @Provides
    fun provideOfflineDownloadPresenter(presenter: OfflineDownloadPresenter<OfflineDownloadView>): OfflineDownloadMvpPresenter<OfflineDownloadView> {
        return presenter
    }

    @Provides
    fun provideGuardiansPresenter(presenter: GuardiansPresenter<GuardiansView>): GuardiansContract<GuardiansView> {
        return presenter
    }

    @Provides
    fun provideTeamPresenter(presenter: TeamPresenter<TeamView>): TeamContract<TeamView> {
        return presenter
    }

    /**
     * InfoPresenter aliases app.inject.misc.ViewPresenter, and InfoContract aliases
     * app.inject.misc.InfoPresenter. The key is the real InfoPresenter<InfoView>.
     */
    @Provides
    fun provideInfoPresenter(presenter: InfoPresenter<InfoView>): InfoContract<InfoView> {
        return presenter
    }

    @Provides
    fun provideAnalyticsPresenter(presenter: AnalyticsPresenter<AnalyticsView>): AnalyticsContract<AnalyticsView> {
        return presenter
    }

    @Provides
    fun provideBatchSettingsPresenter(presenter: BatchSettingsPresenter<BatchSettingsView>): BatchSettingsContract<BatchSettingsView> {
        return presenter
    }

    @Provides
    fun provideBadgesPresenter(presenter: BadgesPresenter<BadgesView>): BadgesContract<BadgesView> {
        return presenter
    }

    /**
     * BatchUpdateContract aliases batchupdate.BatchUpdateView, and BatchUpdateView aliases
     * batchupdate.BatchUpdateMvpView. The key is BatchUpdateView<BatchUpdateMvpView>, filled by
     * BatchUpdatePresenter.
     */
    @Provides
    fun provideBatchUpdatePresenter(presenter: BatchUpdatePresenter<BatchUpdateView>): BatchUpdateContract<BatchUpdateView> {
        return presenter
    }
}
