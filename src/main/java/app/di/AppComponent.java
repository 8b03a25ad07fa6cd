package app.di;

import calsalor.CalsaLorFragment;
import co.valmera.app.ui.base.BaseHost;

/**
 * The activity component that AppComponentFactory builds for one activity (BaseActivity, and
 * PermissionFragment.buildComponent): the presenters that ActivityModule binds and the view
 * models of the ViewModelFactory map, injected into the activity and the screens it hosts. A
 * screen with injected members has its own inject method here.
 */
public interface AppComponent {
  void inject(BaseHost host);

  /** Presenters that ActivityModule binds and no screen of the app holds. */
  app.inject.sorted.TestStatsPresenter<app.inject.sorted.TestStatsView> testStatsPresenter();

  grading.settings.GradingSettingsMvpPresenter<grading.settings.GradingSettingsView> gradingSettingsPresenter();

  void inject(app.rennolix.RennoLixFragment fragment);

  void inject(app.notice.attachment.PracticeTestPaperFragment fragment);
  void inject(timetable.TimetableFragment fragment);

  void inject(app.assignments.ui.AssignmentFilterFragment fragment);

  void inject(app.homework.assignments.AssignmentListFragment fragment);
  void inject(app.homework.create.HomeworkCreateUpdateFragment fragment);
  void inject(fragments.LiveSessionRoomFragment fragment);
  void inject(CalsaLorFragment fragment);
  void inject(student.batches.StudentBatchesFragment fragment);

  void inject(app.attendance.BatchClassesFragment fragment);
  void inject(app.batch.details.OverviewFragment fragment);
  void inject(app.store.StoreFragment fragment);

  void inject(app.di.injector.PaymentsFragment fragment);

  /** The payments tab's presenter, for one group of its instalments (PaymentsListingActivity). */
  app.di.injector.PaymentsPresenter<app.di.injector.PaymentsView> paymentsPresenter();

  void inject(app.courses.browse.CourseListFragment fragment);
  void inject(app.chapter.ChapterSelectionFragment fragment);

  void inject(app.inject.startup.ResourcesFragment fragment);
  void inject(app.studymaterial2.StudyMaterialFragment fragment);

  void inject(app.quasalix.QuasaLixFragment fragment);

  void inject(app.course.overview.OnlineOverviewFragment fragment);

  void inject(co.valmera.app.ui.student.payfee.PayFeeFragment fragment);

  void inject(co.valmera.app.ui.tutor.smsrecharge.SmsRechargeFragment fragment);

  void inject(co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordFragment fragment);

  /** The presenters of the screens that the batch screen opens: its settings, its weekly classes, its students and co-owners. */
  batchupdate.BatchUpdateView<batchupdate.BatchUpdateMvpView> batchUpdatePresenter();

  app.batch.BatchPresenter<app.batch.BatchView> batchPresenter();

  app.batch.classes.BatchClassPresenterContract<app.batch.classes.BatchClassView> batchClassPresenter();

  app.eldedex.BatchStudentMvpPresenter<app.eldedex.BatchStudentView> batchStudentPresenter();

  coowner.CoownerContract<coowner.StudentBatchesViewModel> coownerPresenter();
}
