/*
 * Loads counselling videos ten at a time and keeps paging state between requests. loadVideos shows
 * the view's loading state, sets the loading flag and subscribes to the API call on the io
 * scheduler, with results delivered on the ui scheduler. handleVideosResponse or handleVideosError
 * then clears the flag and hides loading. The offset moves forward only after a full page, and
 * failed calls report through handleError with a caller tag that onRetry maps back to loadVideos.
 */
package app.counselling.video;

import android.os.Bundle;

import co.valmera.app.data.model.counselling.CounsellingModel;
import co.valmera.app.data.network.retrofit.RetrofitException;
import co.valmera.app.ui.base.BasePresenter;

import app.api.delegate.ApiServiceWrapper;
import io.reactivex.disposables.CompositeDisposable;
import scheduler.SchedulerProvider;

import javax.inject.Inject;

public class CounsellingVideosPresenterImpl<V extends CounsellingVideosView> extends BasePresenter<V> implements CounsellingVideosPresenter<V> {

    /**
     * The item offset sent with each request; it grows by 10 for each full page, as in 0, 10, 20.
     */
    public int offset;
    public boolean hasMore;
    public boolean loading;

    @Inject
    public CounsellingVideosPresenterImpl(ApiServiceWrapper ApiServiceWrapper, SchedulerProvider schedulerProvider, CompositeDisposable compositeDisposable) {
        super(ApiServiceWrapper, schedulerProvider, compositeDisposable);
        offset = 0;
        hasMore = true;
        loading = false;
    }

    private void handleVideosError(Throwable throwable) throws Exception {
        // If the view has detached, the error is dropped and the loading flag and loading view are
        // left as they are.
        if(!isViewAttached()) {
            return;
        }
        getView().hideLoading();
        setLoading(false);

        // Only a RetrofitException goes to handleError with the retry tag; any other error just
        // clears the loading state.
        if(throwable instanceof RetrofitException) {
            handleError((RetrofitException)throwable, null, "API_COUNSELLING_VIDEOS");
        }
    }

    private void handleVideosResponse(CounsellingModel counsellingModel) throws Exception {
        if(!isViewAttached()) {
            return;
        }

        // A page shorter than the requested 10 items means there is nothing more to load
        if(counsellingModel.getCounsellingData().getVideosList().size() < 10) {
            // Example: at offset 20, a reply of 4 items sets hasMore false and leaves offset at
            // 20. A reply of exactly 10 moves offset to 30 and keeps hasMore true, so the end is
            // only detected once a shorter page arrives.
            setHasMore(false);
        }
        else {
            setHasMore(true);
            offset += 10;
        }

        getView().hideLoading();
        setLoading(false);

        // The flags are updated before the view is told, so its callback sees the new hasMore and
        // loading values.
        getView().onVideosLoaded(counsellingModel);
    }

    @Override
    public void loadVideos() {
        getView().showLoading();
        setLoading(true);

        getCompositeDisposable().add(getDataManager().getChangemakers(getDataManager().getAccessToken(),
                10, offset)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe(counsellingModel -> handleVideosResponse(counsellingModel), throwable -> handleVideosError(throwable)));
    }

    @Override
    public boolean isLoadMoreAvailable() {
        return hasMore;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public void resetPagination() {
        // Only the offset returns to 0; hasMore keeps its last value.
        offset = 0;
    }

    @Override
    public void onRetry(Bundle bundle, String caller) {
        switch(caller) {
            // This tag must match the one passed to handleError, or a retry does nothing.
            case "API_COUNSELLING_VIDEOS":
                loadVideos();
                break;

        }
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
