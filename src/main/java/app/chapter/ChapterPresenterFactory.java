/*
 * Provider that builds a new ChapterPresenter on each get() call, taking the data manager,
 * scheduler provider and disposable container from their own providers. create wraps the three
 * providers, and newInstance is the plain constructor call that get delegates to.
 */
package app.chapter;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class ChapterPresenterFactory<V extends ChapterView> implements Provider<ChapterPresenter<V>> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<CompositeDisposable> disposableProvider;

  public ChapterPresenterFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulerProvider = schedulerProvider;
    this.disposableProvider = disposableProvider;
  }

  @Override
  public ChapterPresenter<V> get() {
    // Every call asks each provider again, so whether the parts are shared between presenters
    // depends on how those providers are scoped.
    return newInstance(dataManagerProvider.get(), schedulerProvider.get(), disposableProvider.get());
  }

  public static <V extends ChapterView> ChapterPresenterFactory<V> create(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> disposableProvider) {
    return new ChapterPresenterFactory<V>(dataManagerProvider, schedulerProvider, disposableProvider);
  }

  public static <V extends ChapterView> ChapterPresenter<V> newInstance(
      ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider,
      CompositeDisposable disposable) {
    // V is only a type parameter, so the same presenter class serves any ChapterView subtype.
    return new ChapterPresenter<V>(dataManager, schedulerProvider, disposable);
  }
}
