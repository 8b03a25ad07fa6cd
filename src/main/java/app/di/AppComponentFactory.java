package app.di;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import announcement.history.AnnouncementHistoryViewModel;
import app.api.delegate.ApiServiceWrapper;
import app.base2.ViewModelFactory;
import app.homework.assignments.AssignmentViewModel;
import app.injection.activity.ActivityModule;
import app.notice.attachment.NoticeBaseViewModel;

import co.valmera.app.ui.base.BaseHost;
import co.valmera.app.ui.base.BaseView2;

import hx.a_2;

import injection.Checks;

import scheduler.SchedulerProvider;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.inject.Provider;

/**
 * Holds the builder and the AppComponent implementation: the activity-level graph over an
 * ActivityModule and the application component (AppModule) it depends on.
 */
public final class AppComponentFactory {
  private AppComponentFactory() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public ActivityModule activityModule;

    public AppModule applicationComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Checks.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(AppModule applicationComponent) {
      this.applicationComponent = Checks.checkNotNull(applicationComponent);
      return this;
    }

    /** Both the ActivityModule and the application component must have been set. */
    public AppComponent build() {
      Checks.checkRequirement(activityModule, ActivityModule.class);
      Checks.checkRequirement(applicationComponent, AppModule.class);
      return new AppComponentImpl(activityModule, applicationComponent);
    }
  }

  public static final class AppComponentImpl implements AppComponent {
    public final ActivityModule activityModule;

    public Provider<ApiServiceWrapper> dataManagerProvider;

    public Provider<SchedulerProvider> schedulerProvider;

    public Provider<a_2> compositeDisposableProvider;

    public Provider<Activity> activityProvider;

    public Provider<BaseView2> baseViewProvider;

    public Map<Class<? extends ViewModel>, Provider<ViewModel>> viewModelProviders;

    public AppComponentImpl(ActivityModule activityModule, AppModule applicationComponent) {
      this.activityModule = activityModule;
      initialize(activityModule, applicationComponent);
    }

    /**
     * The data manager comes from the application component; the schedulers,
     * the disposable container and the activity from the module, unscoped, so each get is new.
     */
    public final void initialize(final ActivityModule activityModule, final AppModule applicationComponent) {
      this.dataManagerProvider = () -> Checks.checkProvided(applicationComponent.sessionManager());
      this.schedulerProvider = activityModule::provideCallbacks;
      this.compositeDisposableProvider = activityModule::provideHelper;
      this.activityProvider = activityModule::provideActivity;
      this.baseViewProvider = () -> new BaseView2(activityProvider.get(), dataManagerProvider.get(),
          schedulerProvider.get(), compositeDisposableProvider.get());
      // The view models that ViewModelFactory hands to the screens, by class.
      this.viewModelProviders = new LinkedHashMap<>();
      viewModelProviders.put(NoticeBaseViewModel.class,
          () -> new NoticeBaseViewModel(dataManagerProvider.get(), baseViewProvider.get()));
      viewModelProviders.put(AnnouncementHistoryViewModel.class, () -> new AnnouncementHistoryViewModel(dataManagerProvider.get(),
          compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get(), activityProvider.get().getApplication()));
      viewModelProviders.put(AssignmentViewModel.class, () -> new AssignmentViewModel(dataManagerProvider.get(),
          compositeDisposableProvider.get(), schedulerProvider.get(), baseViewProvider.get()));
    }

    public ViewModelFactory viewModelFactory() {
      return new ViewModelFactory(viewModelProviders);
    }

    @Override
    public void inject(BaseHost host) {
      host.setVmFactory(viewModelFactory());
      host.setDataManager(dataManagerProvider.get());
    }

    @Override
    public void inject(timetable.TimetableFragment fragment) {
      fragment.setPresenter(activityModule.provideTimetablePresenter(new app.timetable.TimetablePresenter<>(
          dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get())));
    }

    @Override
    public void inject(app.homework.assignments.AssignmentListFragment fragment) {
      fragment.vmFactory = viewModelFactory();
    }

    @Override
    public void inject(app.assignments.ui.AssignmentFilterFragment fragment) {
      fragment.setPresenter(new app.homework.presenter.AssignmentPresenter<>(
          dataManagerProvider.get(), schedulerProvider.get(), compositeDisposableProvider.get()));
    }
  }
}
