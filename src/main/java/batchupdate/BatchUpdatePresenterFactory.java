/*
 * Supplies batch update presenters to a dependency-injection graph, and each get() builds a new
 * BatchUpdatePresenter. Each of the three providers is read once per get(), so each presenter gets
 * whatever instances those providers hand out at that moment. create wraps the providers in a
 * factory, while newInstance builds a presenter directly from values already in hand.
 */
package batchupdate;

import app.api.delegate.ApiServiceWrapper;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

import scheduler.SchedulerProvider;

/**
 * Needed because the class implements the raw Provider type while get() returns a parameterised
 * presenter.
 */
@SuppressWarnings("unchecked")
public final class BatchUpdatePresenterFactory<V extends BatchUpdateMvpView> implements Provider {
  /**
   * Supplies the ApiServiceWrapper used as the data manager, while dataManagerProvider supplies
   * the SchedulerProvider. get() passes both in constructor order, so the types line up.
   */
  public final Provider<ApiServiceWrapper> schedulerProvider;

  public final Provider<SchedulerProvider> dataManagerProvider;

  public final Provider<CompositeDisposable> errorProvider;

  public BatchUpdatePresenterFactory(Provider<ApiServiceWrapper> schedulerProvider,
      Provider<SchedulerProvider> dataManagerProvider, Provider<CompositeDisposable> errorProvider) {
    this.schedulerProvider = schedulerProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.errorProvider = errorProvider;
  }

  @Override
  public BatchUpdatePresenter<V> get() {
    return newInstance(schedulerProvider.get(), dataManagerProvider.get(), errorProvider.get());
  }

  public static <V extends BatchUpdateMvpView> BatchUpdatePresenterFactory<V> create(
      Provider<ApiServiceWrapper> schedulerProvider,
      Provider<SchedulerProvider> dataManagerProvider,
      Provider<CompositeDisposable> errorProvider) {
    return new BatchUpdatePresenterFactory<V>(schedulerProvider, dataManagerProvider, errorProvider);
  }

  public static <V extends BatchUpdateMvpView> BatchUpdatePresenter<V> newInstance(
      ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider,
      CompositeDisposable errorProvider) {
    return new BatchUpdatePresenter<V>(dataManager, schedulerProvider, errorProvider);
  }
}
