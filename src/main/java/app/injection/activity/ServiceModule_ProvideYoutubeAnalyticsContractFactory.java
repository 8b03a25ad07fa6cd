/*
 * Supplies a YoutubeAnalyticsContract: get() pulls a YoutubeAnalyticsPresenter from
 * presenterProvider and passes it to provideYoutubeAnalyticsContract on the ServiceModule fixed at
 * construction. The presenter is resolved first, so a failing provider keeps the module from being
 * called. No instance is cached here, so each get() repeats both steps, and create() mirrors the
 * constructor.
 */
package app.injection.activity;

import youtubeanalytics.YoutubeAnalyticsContract;
import youtubeanalytics.YoutubeAnalyticsPresenter;

import javax.inject.Provider;

/**
 * Hands the YoutubeAnalyticsPresenter from its provider to the module, which returns it as the
 * YoutubeAnalyticsContract.
 */
public final class ServiceModule_ProvideYoutubeAnalyticsContractFactory implements Provider<YoutubeAnalyticsContract> {
  public final ServiceModule module;

  public final Provider<YoutubeAnalyticsPresenter> presenterProvider;

  public ServiceModule_ProvideYoutubeAnalyticsContractFactory(ServiceModule module,
      Provider<YoutubeAnalyticsPresenter> presenterProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
  }

  public static ServiceModule_ProvideYoutubeAnalyticsContractFactory create(ServiceModule module,
      Provider<YoutubeAnalyticsPresenter> presenterProvider) {
    return new ServiceModule_ProvideYoutubeAnalyticsContractFactory(module, presenterProvider);
  }

  @Override
  public YoutubeAnalyticsContract get() {
    return module.provideYoutubeAnalyticsContract(presenterProvider.get());
  }
}
