/*
 * Holds the data manager, the schedulers and the disposable group that injection supplies, as
 * public final fields. It implements the empty YoutubeAnalyticsContract and does no work of its
 * own.
 */
package youtubeanalytics;

import app.api.delegate.ApiServiceWrapper;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

import javax.inject.Inject;

/**
 * Presenter of YoutubeAnalyticsService, built from the data manager, the schedulers and a disposable
 * group.
 */
public class YoutubeAnalyticsPresenter implements YoutubeAnalyticsContract {
    public final ApiServiceWrapper dataManager;
    public final SchedulerProvider schedulerProvider;
    public final CompositeDisposable compositeDisposable;

    /**
     * YoutubeAnalyticsPresenter_Factory calls this constructor with whatever each of its three
     * providers returns when get() runs.
     */
    @Inject
    public YoutubeAnalyticsPresenter(ApiServiceWrapper dataManager,
            SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }
}
