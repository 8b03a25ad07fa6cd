package app.inject.fee;

import co.valmera.app.ui.base.BasePresenter;

import javax.inject.Inject;

import app.api.delegate.ApiServiceWrapper;
import fee.FeeMvpPresenter;
import scheduler.SchedulerProvider;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The fee screen's presenter: the data manager, schedulers and calls in flight of BasePresenter.
 */
public class FeePresenter<V extends FeeView> extends BasePresenter<V> implements FeeMvpPresenter<V> {

    @Inject
    public FeePresenter(ApiServiceWrapper dataManager, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }
}
