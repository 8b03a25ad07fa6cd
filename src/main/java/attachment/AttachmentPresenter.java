/*
 * Holds the three collaborators that injection passes in as public final fields; it has no methods
 * and makes no calls. AttachmentPresenter_Factory builds it, and
 * AttachmentUploadService_MembersInjector stores it in the service's presenter field.
 */
package attachment;

import app.api.delegate.ApiServiceWrapper;

import io.reactivex.disposables.CompositeDisposable;

import scheduler.SchedulerProvider;

import javax.inject.Inject;

/**
 * Presenter of AttachmentUploadService, built from the data manager, the schedulers and a disposable
 * group.
 */
public class AttachmentPresenter implements AttachmentContract {
    public final ApiServiceWrapper dataManager;
    public final SchedulerProvider schedulerProvider;
    public final CompositeDisposable compositeDisposable;

    @Inject
    public AttachmentPresenter(ApiServiceWrapper dataManager,
            SchedulerProvider schedulerProvider,
            CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }
}
