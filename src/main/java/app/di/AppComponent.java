package app.di;

import co.valmera.app.ui.base.BaseHost;

/**
 * The activity component that AppComponentFactory builds for one activity (BaseActivity, and
 * PermissionFragment.buildComponent): the presenters that ActivityModule binds and the view
 * models of the ViewModelFactory map, injected into the activity and the screens it hosts. A
 * screen with injected members has its own inject method here.
 */
public interface AppComponent {
  void inject(BaseHost host);

  void inject(timetable.TimetableFragment fragment);

  void inject(app.assignments.ui.AssignmentFilterFragment fragment);

  void inject(app.homework.assignments.AssignmentListFragment fragment);
}
