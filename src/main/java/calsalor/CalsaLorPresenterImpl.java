/*
 * Loads the dashboard data for the fragment and answers its role checks from the stored user.
 * loadDashboard shows progress, fetches with the access token on the io scheduler and delivers on
 * the ui scheduler. Success hides progress and passes the model to showDashboard; failure hides
 * progress and sends RetrofitException errors to handleError. The three role checks all build on
 * hasFullDashboard, so a non-tutor gets false from each of them.
 */
package calsalor;

import android.os.Bundle;

import app.api.delegate.ApiServiceWrapper;

import app.util.AppConstants;
import app.util.ViewUtils;

import co.valmera.app.data.model.calsalor.CalsaLorModel;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

import scheduler.SchedulerProvider;

public class CalsaLorPresenterImpl<V extends CalsaLorView>
        extends BasePresenter<V>
        implements CalsaLorPresenter<V> {

    @Inject
    public CalsaLorPresenterImpl(ApiServiceWrapper dataManager,
                               SchedulerProvider schedulerProvider,
                               CompositeDisposable compositeDisposable) {
        super(dataManager, schedulerProvider, compositeDisposable);
    }

    @Override
    public void loadDashboard() {
        getView().showProgress();
        getCompositeDisposable().add(getDataManager()
                .getCalsaLor(getDataManager().getAccessToken())
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(response -> onDashboardLoaded(response),
                        error -> onDashboardError(error)));
    }

    @Override
    public void onRetry(Bundle data, String apiTag) {
        // handleError receives no bundle or tag from this class, so a retry ignores its arguments
        // and repeats the whole load.
        loadDashboard();
    }

    private void onDashboardError(Throwable error) throws Exception {
        // Late results after detach are dropped without touching the view.
        if (!isViewAttached()) {
            return;
        }
        getView().hideProgress();
        if (error instanceof RetrofitException) {
            RetrofitException re = (RetrofitException) error;
            handleError(re, null, null);
        }
    }

    private void onDashboardLoaded(CalsaLorModel response) throws Exception {
        if (!isViewAttached()) {
            return;
        }
        getView().hideProgress();
        getView().showDashboard(response);
    }

    @Override
    public String getGreeting() {
        return getDataManager().getCurrentUserName();
    }

    @Override
    public String getSubtitle() {
        return getDataManager().getCurrentUserImgUrl();
    }

    /** SMS and live-class credits are recharged from the organisation's own tutor account. */
    @Override
    public boolean canRechargeCredits() {
        // A tutor who is not a sub-admin can recharge; a tutor sub-admin cannot, and neither can
        // any other user type.
        return hasFullDashboard() && !isLimitedUser();
    }

    @Override
    public boolean hasFullDashboard() {
        // Compares the stored user type with the TUTOR constant's value.
        return getDataManager().getUserType() == AppConstants.UserType.TUTOR.getValue();
    }

    /** A sub-admin: a tutor without the organisation's admin section. */
    @Override
    public boolean isLimitedUser() {
        // hasFullDashboard is checked first, so a sub-admin flag on a non-tutor account never
        // counts.
        return hasFullDashboard() && ViewUtils.isTrue(getDataManager().getIsSubAdmin());
    }
}
