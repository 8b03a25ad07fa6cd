/*
 * Builds the activity-level dependency graph by hand. The builder takes an ActivityModule and an
 * AppModule, and AppComponentImpl turns them into providers that later calls draw from. The data
 * manager comes from the AppModule's sessionManager, while the schedulers, disposable containers,
 * the activity and BaseView2 objects come from the module or from lambdas, again on each get. A
 * map from view model class to provider backs every ViewModelFactory the component hands out. Each
 * inject or presenter method builds new presenters, most of them passed through an ActivityModule
 * provide method, and sets them on the given screen or returns them.
 */
package app.di;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import announcement.history.AnnouncementHistoryViewModel;
import app.api.delegate.ApiServiceWrapper;
import app.base2.ViewModelFactory;
import app.homework.assignments.AssignmentViewModel;
import app.injection.activity.ActivityModule;
import app.faculty.FacultyStoreViewModel;
import app.inject.setup.AppPresenterFactory;
import app.inject.setup.CustomerFeedbackViewModel;
import app.notice.attachment.NoticeBaseViewModel;
import app.calvivik.FreeTestViewModel;
import app.inject.services.TestEditViewModel;
import app.inject.services.TestFolderViewModel;
import app.inject.sorted.TestStatsPresenter;
import app.inject.sorted.TestStatsPresenterImpl;
import app.inject.sorted.TestStatsView;
import app.rennolix.ListActivityMembersInjector;
import app.rennolix.ListPresenter;
import app.rennolix.RennoLixFragment;
import app.test.list.BatchDetailsTestsViewModel;
import app.test.viewmodel.TestViewModel;
import grading.settings.GradingSettingsMvpPresenter;
import grading.settings.GradingSettingsPresenter;
import grading.settings.GradingSettingsView;
import app.ui.otp.OtpViewModel;
import app.zenrevex.ZenreVexViewModel;

import callbackrequest.CallbackRequestViewModel;

import calsalor.CalsaLorFragment;
import calsalor.CalsaLorFragmentMembersInjector;
import calsalor.CalsaLorPresenterImpl;

import co.valmera.app.ui.base.BaseHost;
import co.valmera.app.ui.base.BaseView2;


import injection.Checks;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

import utils.NumberUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Holds the builder and the AppComponent implementation: the activity-level graph over an
 * ActivityModule and the application component (AppModule) it depends on.
 */
public final class AppComponentFactory {
  /**
   * The constructor is private, so the class only holds the builder and the component; builder()
   * is the way in.
   */
  private AppComponentFactory() {
  }

  /**
   * Each call returns a new, empty builder, and both of its setters must be called before build.
   */
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public ActivityModule activityModule;

    public AppModule applicationComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      // The module is passed through Checks.checkNotNull before it is stored, and the setter
      // returns the builder so calls can be chained.
      this.activityModule = Checks.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(AppModule applicationComponent) {
      this.applicationComponent = Checks.checkNotNull(applicationComponent);
      return this;
    }

    /** Both the ActivityModule and the application component must have been set. */
    public AppComponent build() {
      // Setting a field twice keeps the last value. Each build creates a separate component with
      // its own providers and map.
      Checks.checkRequirement(activityModule, ActivityModule.class);
      Checks.checkRequirement(applicationComponent, AppModule.class);
      return new AppComponentImpl(activityModule, applicationComponent);
    }
  }

  /**
   * Keeps the module for the presenter and inject methods, and stores the providers as public
   * fields that initialize fills.
   */
  public static final class AppComponentImpl implements AppComponent {
    public final ActivityModule activityModule;

    /**
     * Each provider is a lambda or a method reference that caches nothing, so every get calls
     * through again.
     */
    public Provider<ApiServiceWrapper> dataManagerProvider;

    public Provider<SchedulerProvider> schedulerProvider;

    public Provider<CompositeDisposable> compositeDisposableProvider;

    public Provider<Activity> activityProvider;

    public Provider<BaseView2> baseViewProvider;

    /**
     * Filled in initialize. Every value except the CustomerFeedbackViewModel one calls a
     * constructor directly, building a new view model on each get.
     */
    public Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders;

    public AppComponentImpl(ActivityModule activityModule, AppModule applicationComponent) {
      // Stored for the later methods; initialize binds its own lambdas to the same module through
      // its parameter.
      this.activityModule = activityModule;
      initialize(activityModule, applicationComponent);
    }

    /**
     * The data manager comes from the application component; the schedulers,
     * the disposable container and the activity from the module, unscoped, so each get is new.
     */
    public final void initialize(final ActivityModule activityModule, final AppModule applicationComponent) {
      // Asks the AppModule on every get and passes the result through Checks.checkProvided; the
      // provider itself holds no instance.
      this.dataManagerProvider = () -> Checks.checkProvided(applicationComponent.sessionManager());
      // These references are bound to this module, so each get calls provideCallbacks,
      // provideHelper or provideActivity again.
      this.schedulerProvider = activityModule::provideCallbacks;
      this.compositeDisposableProvider = activityModule::provideHelper;
      this.activityProvider = activityModule::provideActivity;
      // Every get builds a new BaseView2 from the current activity, the data manager, the
      // schedulers and a container from provideHelper, so no two callers share one BaseView2.
      this.baseViewProvider = () -> new BaseView2(activityProvider.get(), dataManagerProvider.get(),
          schedulerProvider.get(), compositeDisposableProvider.get());
      // The view models that ViewModelFactory hands to the screens, by class.
      this.viewModelProviders = new LinkedHashMap<>();
      // Each entry captures the providers, so nothing is built until that entry's get is called.
      viewModelProviders.put(NoticeBaseViewModel.class,
          () -> new NoticeBaseViewModel(dataManagerProvider.get(), baseViewProvider.get()));
      // Some entries get a container made here with new instead of one from provideHelper.
      viewModelProviders.put(BatchDetailsTestsViewModel.class, () -> new BatchDetailsTestsViewModel(dataManagerProvider.get(),
          new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get()));
      viewModelProviders.put(FreeTestViewModel.class, () -> new FreeTestViewModel(dataManagerProvider.get(),
          compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get()));
      // Entries that take the Application read it from the activity provider at get time.
      viewModelProviders.put(TestFolderViewModel.class, () -> new TestFolderViewModel(dataManagerProvider.get(),
          compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get(), activityProvider.get().getApplication()));
      viewModelProviders.put(TestEditViewModel.class, () -> new TestEditViewModel(dataManagerProvider.get(),
          compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get(), activityProvider.get().getApplication()));
      viewModelProviders.put(TestViewModel.class, () -> new TestViewModel(dataManagerProvider.get(),
          new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get()));
      viewModelProviders.put(AnnouncementHistoryViewModel.class, () -> new AnnouncementHistoryViewModel(dataManagerProvider.get(),
          compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get(), activityProvider.get().getApplication()));
      viewModelProviders.put(AssignmentViewModel.class, () -> new AssignmentViewModel(dataManagerProvider.get(),
          compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get()));
      // Takes only the data manager and a base view, with no schedulers or container.
      viewModelProviders.put(app.homework.create.HomeworkCreateViewModel.class, () -> new app.homework.create.HomeworkCreateViewModel(dataManagerProvider.get(), baseViewProvider.get()));
      viewModelProviders.put(renlerel.RenleRelViewModel.class, () -> new renlerel.RenleRelViewModel(dataManagerProvider.get(),
          compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get()));
      // Gets no BaseView2, only the data manager, a new container and the schedulers.
      viewModelProviders.put(app.zoom.ZoomViewModel.class, () -> new app.zoom.ZoomViewModel(dataManagerProvider.get(),
          new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get()));
      viewModelProviders.put(app.hms.session.HmsSessionViewModel.class, () -> new app.hms.session.HmsSessionViewModel(dataManagerProvider.get(),
          new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get()));
      viewModelProviders.put(app.hms.session.EndSessionViewModel.class, () -> new app.hms.session.EndSessionViewModel(dataManagerProvider.get(),
          new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get()));
      // For this constructor the schedulers come before the container, unlike most entries.
      viewModelProviders.put(app.hms.session.ActivityViewModel.class, () -> new app.hms.session.ActivityViewModel(dataManagerProvider.get(),
          schedulerProvider.get(), compositeDisposableProvider.get(), baseViewProvider.get()));
      // For this constructor the Application comes first.
      viewModelProviders.put(app.hms.session.ParticipantSearchViewModel.class, () -> new app.hms.session.ParticipantSearchViewModel(
          activityProvider.get().getApplication(), dataManagerProvider.get(), baseViewProvider.get()));
      viewModelProviders.put(ZenreVexViewModel.class, () -> new ZenreVexViewModel(dataManagerProvider.get(),
          new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get()));
      viewModelProviders.put(OtpViewModel.class, () -> new OtpViewModel(dataManagerProvider.get(),
          new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get()));
      // Here the base view comes before the data manager.
      viewModelProviders.put(FacultyStoreViewModel.class,
          () -> new FacultyStoreViewModel(baseViewProvider.get(), dataManagerProvider.get()));
      // Also gets a new NumberUtils for each instance.
      viewModelProviders.put(CallbackRequestViewModel.class, () -> new CallbackRequestViewModel(dataManagerProvider.get(),
          new CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get(), new NumberUtils()));
      // The key is CustomerFeedbackViewModel, but the value goes through
      // AppPresenterFactory.newInstance with the data manager, container, schedulers, base view
      // and Application.
      viewModelProviders.put(CustomerFeedbackViewModel.class, () -> AppPresenterFactory.newInstance(dataManagerProvider.get(),
          compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get(), activityProvider.get().getApplication()));
      viewModelProviders.put(student.batches.BatchListViewModel.class,
          () -> new student.batches.BatchListViewModel(dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(),
              schedulerProvider.get(), baseViewProvider.get()));
      viewModelProviders.put(app.batch.details.BatchDetailViewModel.class,
          () -> new app.batch.details.BatchDetailViewModel(dataManagerProvider.get(), compositeDisposableProvider.get(),
              schedulerProvider.get(), baseViewProvider.get(), activityProvider.get().getApplication()));
      // Both wallet view models take the base view first; WalletViewModel gets a new container and
      // WalletTransactionsViewModel gets the module's.
      viewModelProviders.put(wallet.WalletViewModel.class, () -> new wallet.WalletViewModel(baseViewProvider.get(),
          dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get()));
      viewModelProviders.put(wallet.WalletTransactionsViewModel.class, () -> new wallet.WalletTransactionsViewModel(
          baseViewProvider.get(), dataManagerProvider.get(), compositeDisposableProvider.get(), schedulerProvider.get()));
      viewModelProviders.put(app.inject.structure.RechargeViewModel.class, () -> new app.inject.structure.RechargeViewModel(
          dataManagerProvider.get(), compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get()));
      viewModelProviders.put(category2.CategoryViewModel.class, () -> new category2.CategoryViewModel(
          dataManagerProvider.get(), compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get()));
      // Like ZoomViewModel, it gets no base view.
      viewModelProviders.put(zentelix.ui.ZenteLixViewModel.class, () -> new zentelix.ui.ZenteLixViewModel(
          dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get()));
      viewModelProviders.put(app.inject.startup.BatchResourcesViewModel.class,
          () -> new app.inject.startup.BatchResourcesViewModel(dataManagerProvider.get(), compositeDisposableProvider.get(),
              schedulerProvider.get(), baseViewProvider.get(), activityProvider.get().getApplication()));
      viewModelProviders.put(viewmodel.offline.OfflineViewModel.class,
          () -> new viewmodel.offline.OfflineViewModel(dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(),
              schedulerProvider.get(), baseViewProvider.get()));
      viewModelProviders.put(app.studymaterial2.StudyMaterialViewModel.class, () -> new app.studymaterial2.StudyMaterialViewModel(
          dataManagerProvider.get(), compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get()));
      // The two StudyMaterialViewModel classes sit in different packages, so they are separate
      // keys and both resolve.
      viewModelProviders.put(app.studymaterial.StudyMaterialViewModel.class, () -> new app.studymaterial.StudyMaterialViewModel(
          dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get()));
      viewModelProviders.put(meltarel.YTPlayerViewModel.class, () -> new meltarel.YTPlayerViewModel(
          dataManagerProvider.get(), new io.reactivex.disposables.CompositeDisposable(), schedulerProvider.get(), baseViewProvider.get()));
      viewModelProviders.put(app.quasalix.QuasaLixViewModel.class,
          () -> new app.quasalix.QuasaLixViewModel(dataManagerProvider.get(), schedulerProvider.get(),
              compositeDisposableProvider.get(), baseViewProvider.get()));
      // The last entry; LinkedHashMap keeps insertion order, so iterating the map follows this
      // listing.
      viewModelProviders.put(app.course.overview.ShipmentAddressViewModel.class, () -> new app.course.overview.ShipmentAddressViewModel(
          dataManagerProvider.get(), compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get()));
    }

    /**
     * Passes the component's own map; each call creates a new factory object.
     */
    public ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelProviders);
    }

    @Override
    public TestStatsPresenter<TestStatsView> testStatsPresenter() {
      // Builds a new presenter on every call and hands it to the module's provide method, whose
      // return value is what callers get.
      return activityModule.provideTestStatsPresenter(new TestStatsPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get()));
    }

    @Override
    public GradingSettingsMvpPresenter<GradingSettingsView> gradingSettingsPresenter() {
      return activityModule.provideGradingSettingsPresenter(new GradingSettingsPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get()));
    }

    @Override
    public void inject(RennoLixFragment fragment) {
      // Presenter creation is wrapped in a lambda given to the injector, so the presenter is built
      // only if the injector calls it.
      new ListActivityMembersInjector(() -> activityModule.provideRennoLixPresenter(
          new ListPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get()))).injectMembers(fragment);
    }

    @Override
    public void inject(app.notice.attachment.PracticeTestPaperFragment fragment) {
      // This fragment gets only a view model factory, backed by the shared map.
      fragment.vmFactory = viewModelFactory();
    }

    @Override
    public void inject(BaseHost host) {
      // The host gets both a factory and the data manager.
      host.setVmFactory(viewModelFactory());
      host.setDataManager(dataManagerProvider.get());
    }

    @Override
    public void inject(timetable.TimetableFragment fragment) {
      // A new TimetablePresenter goes through the module before it is set.
      fragment.setPresenter(activityModule.provideTimetablePresenter(new app.timetable.TimetablePresenter<>(
          dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get())));
    }

    @Override
    public void inject(app.homework.assignments.AssignmentListFragment fragment) {
      fragment.vmFactory = viewModelFactory();
    }

    @Override
    public void inject(app.homework.create.HomeworkCreateUpdateFragment fragment) {
      fragment.vmFactory = viewModelFactory();
    }

    @Override
    public void inject(fragments.LiveSessionRoomFragment fragment) {
      fragment.vmFactory = viewModelFactory();
    }

    @Override
    public void inject(app.assignments.ui.AssignmentFilterFragment fragment) {
      // This presenter is set directly, without an ActivityModule provide method.
      fragment.setPresenter(new app.homework.presenter.AssignmentPresenter<>(
          dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get()));
    }

    @Override
    public void inject(CalsaLorFragment fragment) {
      // Uses a new container rather than one from provideHelper.
      new CalsaLorFragmentMembersInjector(() -> activityModule.provideCalsaLorPresenter(new CalsaLorPresenterImpl<>(
          dataManagerProvider.get(), schedulerProvider.get(), new CompositeDisposable()))).injectMembers(fragment);
    }

    @Override
    public void inject(student.batches.StudentBatchesFragment fragment) {
      fragment.vmFactory = viewModelFactory();
    }

    @Override
    public void inject(app.chapter.ChapterSelectionFragment fragment) {
      // Builds the presenter through ChapterPresenterFactory and passes it through the module, and
      // then ChapterPresenterInjector sets it on the fragment.
      app.chapter.ChapterPresenterInjector.injectPresenter(fragment, activityModule.provideChapterPresenter(
          app.chapter.ChapterPresenterFactory.<app.chapter.ChapterView>newInstance(dataManagerProvider.get(),
              schedulerProvider.get(), compositeDisposableProvider.get())));
    }

    @Override
    public void inject(app.studymaterial2.StudyMaterialFragment fragment) {
      fragment.vmFactory = viewModelFactory();
    }

    @Override
    public void inject(app.inject.startup.ResourcesFragment fragment) {
      fragment.vmFactory = viewModelFactory();
    }

    @Override
    public void inject(app.attendance.BatchClassesFragment fragment) {
      fragment.vmFactory = viewModelFactory();
      // Besides the factory, this fragment gets a class events presenter, built inside the
      // injector's lambda with a new container.
      new app.attendance.DelegateFieldInjector(() -> activityModule.provideClassEventsPresenter(
          app.attendance.DelegateFactory.<app.attendance.ClassEventsView>newInstance(dataManagerProvider.get(),
              schedulerProvider.get(), new io.reactivex.disposables.CompositeDisposable()))).injectMembers(fragment);
    }

    @Override
    public void inject(app.batch.details.OverviewFragment fragment) {
      fragment.vmFactory = viewModelFactory();
    }

    @Override
    public void inject(app.store.StoreFragment fragment) {
      // StorePresenterImpl takes a base view in place of schedulers and a container.
      fragment.presenter = new app.store.StorePresenterImpl<>(dataManagerProvider.get(), baseViewProvider.get());
    }

    @Override
    public void inject(app.di.injector.PaymentsFragment fragment) {
      // Each injection builds a presenter with its own new container.
      fragment.presenter = new app.di.injector.PaymentsPresenter<>(dataManagerProvider.get(), schedulerProvider.get(),
          new io.reactivex.disposables.CompositeDisposable());
    }

    @Override
    public app.di.injector.PaymentsPresenter<app.di.injector.PaymentsView> paymentsPresenter() {
      // Returns a new presenter on every call, not the one injected into PaymentsFragment.
      return new app.di.injector.PaymentsPresenter<>(dataManagerProvider.get(), schedulerProvider.get(),
          new io.reactivex.disposables.CompositeDisposable());
    }

    @Override
    public void inject(app.courses.browse.CourseListFragment fragment) {
      // Set directly, with the module's container.
      fragment.presenter = new app.courses.browse.CoursesPresenter<>(dataManagerProvider.get(), schedulerProvider.get(),
          compositeDisposableProvider.get());
    }

    @Override
    public void inject(app.quasalix.QuasaLixFragment fragment) {
      fragment.vmFactory = viewModelFactory();
    }

    @Override
    public void inject(app.course.overview.OnlineOverviewFragment fragment) {
      // Builds the two presenters that OnlineOverviewFragment uses, both passed through module
      // provide methods. The overview presenter gets its own new BaseView2, which its init
      // attaches to.
      fragment.presenter = activityModule.provideCourseOverviewPresenter(
          new app.course.overview.CourseOverviewPresenterImpl<>(dataManagerProvider.get(), baseViewProvider.get()));
      fragment.couponPresenter = activityModule.provideCouponPresenter(
          new coupon.CouponPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get()));
    }

    @Override
    public void inject(co.valmera.app.ui.student.payfee.PayFeeFragment fragment) {
      // The payment registration presenter gets a new container.
      fragment.presenter = activityModule.provideRegisterPaymentPresenter(new payment.register.RegisterPaymentPresenterImpl<>(
          dataManagerProvider.get(), schedulerProvider.get(), new io.reactivex.disposables.CompositeDisposable()));
    }

    @Override
    public void inject(co.valmera.app.ui.tutor.smsrecharge.SmsRechargeFragment fragment) {
      fragment.vmFactory = viewModelFactory();
      // This fragment gets both a factory and a payment presenter.
      fragment.presenter = activityModule.providePaymentPresenter(
          new app.payment.PaymentPresenter<>(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get()));
    }

    @Override
    public void inject(co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordFragment fragment) {
      // The fee structure presenter passes through the module before it is set.
      fragment.presenter = activityModule.provideFeeStructurePresenter(
          new app.fee.FeeStructurePresenter<>(dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get()));
    }

    @Override
    public batchupdate.BatchUpdateView<batchupdate.BatchUpdateMvpView> batchUpdatePresenter() {
      // The batch screen presenters below are built on every call, so a second call yields a
      // different instance.
      return activityModule.provideBatchUpdatePresenter(new batchupdate.BatchUpdatePresenter<>(dataManagerProvider.get(), schedulerProvider.get(),
          new io.reactivex.disposables.CompositeDisposable()));
    }

    @Override
    public app.batch.BatchPresenter<app.batch.BatchView> batchPresenter() {
      // Uses the module's container, while the update and student presenters get new ones.
      return activityModule.provideBatchPresenter(new app.batch.BatchPresenterImpl<>(dataManagerProvider.get(), schedulerProvider.get(),
          compositeDisposableProvider.get()));
    }

    @Override
    public app.batch.classes.BatchClassPresenterContract<app.batch.classes.BatchClassView> batchClassPresenter() {
      return activityModule.provideBatchClassPresenter(new app.batch.classes.BatchClassPresenter<>(dataManagerProvider.get(), schedulerProvider.get(),
          compositeDisposableProvider.get()));
    }

    @Override
    public app.eldedex.BatchStudentMvpPresenter<app.eldedex.BatchStudentView> batchStudentPresenter() {
      // Gets a new container.
      return activityModule.provideBatchStudentPresenter(new app.eldedex.BatchStudentPresenter<>(dataManagerProvider.get(), schedulerProvider.get(),
          new io.reactivex.disposables.CompositeDisposable()));
    }

    @Override
    public coowner.CoownerContract<coowner.StudentBatchesViewModel> coownerPresenter() {
      // Unlike the other presenter methods, this goes through CoownerPresenter_Factory.newInstance
      // and not through an ActivityModule provide method.
      return coowner.CoownerPresenter_Factory.newInstance(dataManagerProvider.get(), schedulerProvider.get(),
          new io.reactivex.disposables.CompositeDisposable());
    }
  }
}
