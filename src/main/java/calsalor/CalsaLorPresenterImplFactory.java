/*
 * Supplies dashboard presenters to a dependency-injection graph, and each get() builds a new
 * CalsaLorPresenterImpl. Each of the three providers is read once per get(), so each presenter
 * receives whatever instances they hand out then. create wraps the providers in a factory, while
 * newInstance builds a presenter directly from values already in hand.
 */
package calsalor;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

/**
 * Needed because the class implements the raw Provider type while get() returns a parameterised
 * presenter.
 */
@SuppressWarnings("unchecked")
public final class CalsaLorPresenterImplFactory<V extends CalsaLorView> implements Provider {
  /**
   * Supplies the ApiServiceWrapper used as the data manager, while dataManagerProvider supplies
   * the SchedulerProvider. get() passes both in constructor order.
   */
  public final Provider<ApiServiceWrapper> schedulerProvider;

  public final Provider<SchedulerProvider> dataManagerProvider;

  public final Provider<CompositeDisposable> errorProvider;

  public CalsaLorPresenterImplFactory(Provider<ApiServiceWrapper> schedulerProvider,
      Provider<SchedulerProvider> dataManagerProvider, Provider<CompositeDisposable> errorProvider) {
    this.schedulerProvider = schedulerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.errorProvider = errorProvider;
  }

  @Override
  public CalsaLorPresenterImpl<V> get() {
    return newInstance(schedulerProvider.get(), dataManagerProvider.get(), errorProvider.get());
  }

  public static <V extends CalsaLorView> CalsaLorPresenterImplFactory<V> create(
      Provider<ApiServiceWrapper> schedulerProvider,
      Provider<SchedulerProvider> dataManagerProvider,
      Provider<CompositeDisposable> errorProvider) {
    return new CalsaLorPresenterImplFactory<V>(schedulerProvider, dataManagerProvider, errorProvider);
  }

  public static <V extends CalsaLorView> CalsaLorPresenterImpl<V> newInstance(
      ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider,
      CompositeDisposable errorProvider) {
    return new CalsaLorPresenterImpl<V>(dataManager, schedulerProvider, errorProvider);
  }
}
