/*
 * Provider that builds a new RechargeViewModel on each get() call from a data manager, disposable
 * container, scheduler provider and BaseView2. create wraps the four providers, and newInstance is
 * the constructor call that get delegates to. The argument order puts the disposable container
 * before the scheduler provider, unlike the presenter factories.
 */
package app.inject.structure;

import co.valmera.app.ui.base.BaseView2;

import javax.inject.Provider;

import app.api.delegate.ApiServiceWrapper;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

public final class StructureModelFactory implements Provider<RechargeViewModel> {
  public final Provider<ApiServiceWrapper> dataManagerProvider;

  public final Provider<CompositeDisposable> disposableProvider;

  public final Provider<SchedulerProvider> schedulerProvider;

  public final Provider<BaseView2> baseProvider;

  public StructureModelFactory(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<CompositeDisposable> disposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<BaseView2> baseProvider) {
    this.dataManagerProvider = dataManagerProvider;
    this.disposableProvider = disposableProvider;
    this.schedulerProvider = schedulerProvider;
    this.baseProvider = baseProvider;
  }

  @Override
  public RechargeViewModel get() {
    // The values are taken in constructor order, with the disposable before the scheduler, and
    // each provider is asked again on every call.
    return newInstance(dataManagerProvider.get(), disposableProvider.get(), schedulerProvider.get(), baseProvider.get());
  }

  public static StructureModelFactory create(Provider<ApiServiceWrapper> dataManagerProvider,
      Provider<CompositeDisposable> disposableProvider,
      Provider<SchedulerProvider> schedulerProvider, Provider<BaseView2> baseProvider) {
    return new StructureModelFactory(dataManagerProvider, disposableProvider, schedulerProvider, baseProvider);
  }

  public static RechargeViewModel newInstance(ApiServiceWrapper dataManager,
      CompositeDisposable disposableProvider, SchedulerProvider schedulerProvider,
      BaseView2 baseProvider) {
    // The baseProvider parameter is the BaseView2 value itself, not a provider, and it is passed
    // as the last constructor argument.
    return new RechargeViewModel(dataManager, disposableProvider, schedulerProvider, baseProvider);
  }
}
