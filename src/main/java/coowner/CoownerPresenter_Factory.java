/*
 * Supplies CoownerPresenter instances for dependency injection. It holds one Provider per
 * constructor argument and, on each get(), pulls a value from each and builds a new presenter
 * through newInstance; create is the static way to build the factory itself.
 */
package coowner;

import app.api.delegate.ApiServiceWrapper;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

import javax.inject.Provider;

public final class CoownerPresenter_Factory<V extends StudentBatchesViewModel> implements Provider<CoownerPresenter<V>> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  /**
   * preferencesProvider supplies the SchedulerProvider and schedulerProvider supplies the
   * CompositeDisposable; get() passes them in that order to match the presenter constructor.
   */
  public final Provider<SchedulerProvider> preferencesProvider;

  public final Provider<CompositeDisposable> schedulerProvider;

  public CoownerPresenter_Factory(
      Provider<ApiServiceWrapper> dataManagerProvider, Provider<SchedulerProvider> preferencesProvider, Provider<CompositeDisposable> schedulerProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.schedulerProvider = schedulerProvider;
  }

  public static <V extends StudentBatchesViewModel> CoownerPresenter_Factory<V> create(
      Provider<ApiServiceWrapper> dataManagerProvider, Provider<SchedulerProvider> preferencesProvider, Provider<CompositeDisposable> schedulerProvider) {
    return new CoownerPresenter_Factory<V>(dataManagerProvider, preferencesProvider, schedulerProvider);
  }

  /**
   * Builds the presenter directly from ready values, without any Provider.
   */
  public static <V extends StudentBatchesViewModel> CoownerPresenter<V> newInstance(
      ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider,
      CompositeDisposable compositeDisposable) {
    return new CoownerPresenter<V>(dataManager, schedulerProvider, compositeDisposable);
  }

  @Override
  public CoownerPresenter<V> get() {
    return newInstance(dataManagerProvider.get(), preferencesProvider.get(), schedulerProvider.get())
;
  }
}
