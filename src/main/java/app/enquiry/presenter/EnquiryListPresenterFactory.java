/*
 * Builds EnquiryListPresenter instances for a javax.inject Provider. Each get() call reads one
 * dependency from each of the three stored providers and passes them to newInstance, which
 * constructs a new presenter. create is a static shortcut for the constructor. newInstance lets
 * callers build a presenter from dependencies they already hold, without providers.
 */
package app.enquiry.presenter;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;

public final class EnquiryListPresenterFactory<V extends EnquiryListView> implements Provider {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<SchedulerProvider> schedulersProvider;

  public final Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider;

  public EnquiryListPresenterFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.schedulersProvider = schedulersProvider;
    this.disposablesProvider = disposablesProvider;
  }

  @Override
  public EnquiryListPresenter<V> get() {
    // Each call yields a separate presenter with its own filter and paging state, since
    // newInstance always calls the constructor.
    return newInstance(dataManagerProvider.get(), schedulersProvider.get(), disposablesProvider.get());
  }

  public static <V extends EnquiryListView> EnquiryListPresenterFactory<V> create(
      Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<io.reactivex.disposables.CompositeDisposable> disposablesProvider) {
    return new EnquiryListPresenterFactory<V>(dataManagerProvider, schedulersProvider, disposablesProvider);
  }

  public static <V extends EnquiryListView> EnquiryListPresenter<V> newInstance(
      ApiServiceWrapper dataManager, SchedulerProvider schedulers,
      io.reactivex.disposables.CompositeDisposable disposables) {
    return new EnquiryListPresenter<V>(dataManager, schedulers, disposables);
  }
}
