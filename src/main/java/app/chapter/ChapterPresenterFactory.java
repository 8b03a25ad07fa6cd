package app.chapter;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;
import hx.a_2;

public final class ChapterPresenterFactory<V extends ChapterView> implements Provider<ChapterPresenter<V>> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<a_2> disposableProvider;

  public ChapterPresenterFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<a_2> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public ChapterPresenter<V> get() {
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), disposableProvider.get());
  }

  public static <V extends ChapterView> ChapterPresenterFactory<V> create(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<a_2> disposableProvider) {
    return new ChapterPresenterFactory<V>(dataManagerProvider, schedulerProvider, disposableProvider);
  }

  public static <V extends ChapterView> ChapterPresenter<V> newInstance(
      ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider,
      a_2 disposable) {
    return new ChapterPresenter<V>(dataManager, schedulerProvider, disposable);
  }
}
